package com.melratix.easypimpleremovereditor.beautyeditor;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Listener for the color picker dialog.
 */
class ShapesColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final ShapesActivity shapesActivity;

    ShapesColorListener(ShapesActivity shapesActivity) {
        this.shapesActivity = shapesActivity;
    }

    @Override
    public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
        // tidak terjadi apa-apa
    }

    @Override
    public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
        // colorPicked and selectedColor are set before applyColorFilter runs, so it sees the new
        // values.
        shapesActivity.colorPicked = true;
        shapesActivity.selectedColor = color;
        shapesActivity.applyColorFilter(color);
    }
}

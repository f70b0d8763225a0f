/*
 * Mirrors the timer seek bar into timeView and SelfiCamera.countdownSeconds on every change, from
 * the user or from code.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SelfiCamera camera;

    SeekBarListener(SelfiCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        this.camera.timeView.setText(String.valueOf(progressValue));
        // The count is parsed back from the text just set, so progress 5 shows "5" and sets
        // countdownSeconds to 5.
        this.camera.countdownSeconds = Integer.parseInt(this.camera.timeView.getText().toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Goes back from the face tune editor to the category screen on click. It starts CategoryActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and then finishes the editor so the editor leaves the back stack.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.Intent;
import android.view.View;

class FaceTuneBackClickListener implements View.OnClickListener {

    final FaceTuneEditor editor;

    FaceTuneBackClickListener(final FaceTuneEditor faceTuneEditor) {
        this.editor = faceTuneEditor;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(editor.getApplicationContext(), CategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        editor.startActivity(intent);
        editor.finish();
    }
}

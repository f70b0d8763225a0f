/*
 * Returns from the accessories screen to the category screen on click by starting CategoryActivity
 * and then finishing the current activity.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.Intent;
import android.view.View;

class BackToCategoryListener implements View.OnClickListener {

    final AccessoriesActivity activity;

    BackToCategoryListener(final AccessoriesActivity accessoriesActivity) {
        this.activity = accessoriesActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), CategoryActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes activities that sit above an existing CategoryActivity in
        // the task instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}

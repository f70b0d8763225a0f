/*
 * Calls continueAfterAd and then loadAd on the owning AccessoriesActivity when an ad is closed, in
 * that order, so the next ad is requested only after the activity moves on.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import com.google.android.gms.ads.AdListener;

class AccessoriesAdListener extends AdListener {
    final AccessoriesActivity accessoriesActivity;

    AccessoriesAdListener(AccessoriesActivity accessoriesActivity) {
        this.accessoriesActivity = accessoriesActivity;
    }

    @Override
    public void onAdClosed() {
        accessoriesActivity.continueAfterAd();
        accessoriesActivity.loadAd();
    }
}

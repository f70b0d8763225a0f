package com.melratix.easypimpleremovereditor.beautyeditor;

class AccessoriesAdListener extends com.google.android.gms.ads.AdListener {
    final AccessoriesActivity accessoriesActivity;

    AccessoriesAdListener(AccessoriesActivity accessoriesActivity) {
        this.accessoriesActivity = accessoriesActivity;
    }

    @Override
    public void onAdClosed() {
        // Continues the pending flow in accessoriesActivity first, then calls loadAd.
        accessoriesActivity.continueAfterAd();
        accessoriesActivity.loadAd();
    }
}

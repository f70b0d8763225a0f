package com.melratix.easypimpleremovereditor.beautyeditor;

class AccessoriesAdListener extends com.google.android.gms.ads.b_2 {
    final AccessoriesActivity accessoriesActivity;

    AccessoriesAdListener(AccessoriesActivity accessoriesActivity) {
        this.accessoriesActivity = accessoriesActivity;
    }

    @Override
    public void a() {
        // Continues the pending flow in accessoriesActivity first, then calls loadAd.
        accessoriesActivity.continueAfterAd();
        accessoriesActivity.loadAd();
    }
}

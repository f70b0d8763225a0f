// Stand-in for Google Mobile Ads' AdView: an empty container, as a banner is before an ad loads; no ad service
// here, so no banner ever loads and it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, whereas the real AdView requests a banner from the ad service.
     */
    public void loadAd(AdRequest request) {
    }
}

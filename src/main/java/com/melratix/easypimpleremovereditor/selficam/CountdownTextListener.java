package com.melratix.easypimpleremovereditor.selficam;

import android.view.animation.Animation;

/**
 * Listens to one countdown tick's fade. Skeleton: the countdown step is not written yet.
 */
class CountdownTextListener implements Animation.AnimationListener {
    final SelfiCamera camera;
    final int shownValue;

    CountdownTextListener(SelfiCamera camera, int shownValue) {
        this.camera = camera;
        this.shownValue = shownValue;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}

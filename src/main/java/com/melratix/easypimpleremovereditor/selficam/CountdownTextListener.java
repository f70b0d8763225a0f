/*
 * Chains the countdown. Each shown second gets its own listener, and when that second's fade ends
 * the listener asks SelfiCamera to show the value one lower on countdownView. The start and repeat
 * callbacks do nothing.
 */
package com.melratix.easypimpleremovereditor.selficam;

import android.view.animation.Animation;

/**
 * Listens to one countdown tick's fade and shows the next, lower second when it ends.
 */
class CountdownTextListener implements Animation.AnimationListener {
    final SelfiCamera camera;
    /**
     * The second this listener's animation is displaying.
     */
    final int shownValue;

    CountdownTextListener(SelfiCamera camera, int shownValue) {
        this.camera = camera;
        this.shownValue = shownValue;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After 1 comes 0, which clears the text; the picture is taken by then.
        if (this.shownValue > 0) {
            this.camera.showCountdown(this.camera.countdownView, this.shownValue - 1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Defers the loading of an image. It keeps the path given at construction and, when run, passes
 * that path to the category activity's loadImage.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

class LoadImageRunnable implements Runnable {

    final String path;
    final CategoryActivity activity;

    LoadImageRunnable(final CategoryActivity categoryActivity, final String path) {
        this.activity = categoryActivity;
        this.path = path;
    }

    @Override
    public void run() {
        activity.loadImage(this.path);
    }
}

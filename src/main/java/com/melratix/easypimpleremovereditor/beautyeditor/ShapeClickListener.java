/*
 * Changes the shapes screen's background to the tapped shape. The thumbnail's id selects a
 * resource from shapeResIds. When a colour has been picked, applyColorFilter is called with
 * selectedColor; otherwise the resource is set directly as the frame background. The frame is then
 * redrawn.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

/**
 * Handles a tap on one shape thumbnail. The thumbnail's view id is the index into
 * activity.shapeResIds.
 */
class ShapeClickListener implements View.OnClickListener {

    final ShapesActivity activity;
    final ImageView imageView;

    ShapeClickListener(final ShapesActivity shapesActivity, final ImageView imageView) {
        this.activity = shapesActivity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // Tapping the shape that is already selected does nothing, so the background is neither
        // reset nor redrawn.
        if (activity.selectedResId != activity.shapeResIds[imageView.getId()]) {
            try {
                // selectedResId is stored before drawing, so it stays updated even if the drawing
                // step below fails.
                activity.selectedResId = activity.shapeResIds[imageView.getId()];
                try {
                    if (activity.colorPicked) {
                        activity.applyColorFilter(activity.selectedColor);
                    } else {
                        activity.backgroundFrame.setBackgroundResource(activity.selectedResId);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
                // Inner failures are printed and swallowed, so invalidate still runs and the frame
                // is redrawn with whatever state it holds.
                activity.backgroundFrame.invalidate();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
    }

}

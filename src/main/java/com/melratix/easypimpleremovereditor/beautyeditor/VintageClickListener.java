/*
 * Applies one vintage filter when a thumbnail in the shapes screen is clicked. The click first
 * asks for an ad, then compares the thumbnail's entry in vintageImageIds with the shared static
 * selection and stops if it is unchanged. Otherwise it records the selection, resets sourceBitmap
 * to originalBitmap, frees FilterFactory's cached bitmap if a frame view was shown, and calls
 * applyFilter. A second stage renders the filtered bitmap through gpuImage into either imageFrame
 * or previewView. Each stage catches its own failures, so an error ends the click quietly instead
 * of crashing.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.melratix.easypimpleremovereditor.beautylib.BitmapView;

/**
 * One instance is bound to each thumbnail view; the view's id doubles as its index into the
 * activity's vintage table.
 */
class VintageClickListener implements View.OnClickListener {

    /**
     * The screen whose bitmaps, gpuImage, flags and views this listener reads and writes.
     */
    final ShapesActivity activity;
    /**
     * The clicked thumbnail; only its id is used.
     */
    final ImageView thumbView;


    VintageClickListener(ShapesActivity activity, ImageView thumbView) {
        this.activity = activity;
        this.thumbView = thumbView;
    }

    public void onClick(View view) {

        // Runs on every click, even when the same item is picked again.
        activity.showAdThenProceed();

        // Only react when another item than the current one was picked
        if (ShapesActivity.selectedVintageResId != activity.vintageImageIds[this.thumbView.getId()]) {
            try {
                try {

                    // thumbView.getId() indexes vintageImageIds, so each thumbnail's id must be a valid
                    // index into that array.
                    ShapesActivity.selectedVintageResId = activity.vintageImageIds[this.thumbView.getId()];
                    // Starting from originalBitmap makes each filter apply to the untouched image
                    // rather than on top of the previous one.
                    activity.sourceBitmap = activity.originalBitmap;

                    // filteredViewShown is set once a frame view has been shown. While it is set, the
                    // cached bitmap in FilterFactory is recycled and cleared before the next
                    // filter.
                    if (activity.filteredViewShown) {

                        try {

                            // The isRecycled check keeps a bitmap from being recycled twice, and
                            // nulling the static field keeps other code from using the freed
                            // bitmap.
                            if (FilterFactory.cachedBitmap != null
                                    && !FilterFactory.cachedBitmap.isRecycled()) {

                                FilterFactory.cachedBitmap.recycle();
                                FilterFactory.cachedBitmap = null;
                                // Asks the VM to reclaim the freed pixels before the new filter
                                // allocates its own.
                                System.gc();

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
                    }

                    // If this or anything above throws, the click ends without applying a filter.
                    activity.applyFilter(24);
                } catch (OutOfMemoryError e) {
                    // Each of these returns skips the rendering stage below, so a filter that
                    // failed to apply is never rendered.
                    e.printStackTrace();
                    return;
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
                // Reached only when the applyFilter block above returned normally.
                try {

                    // If getBitmapWithFilterApplied fails, sourceBitmap still holds originalBitmap.
                    activity.sourceBitmap = activity.gpuImage.getBitmapWithFilterApplied(activity.sourceBitmap);

                    // With editing, the result goes into imageFrame and the method returns
                    // without updating previewView. Only when adding the view throws does control
                    // fall through to previewView.
                    if (activity.editing) {

                        try {

                            activity.imageFrame.removeAllViews();
                            // BitmapView draws the result fitted and centred in the frame;
                            // removeAllViews first makes sure only one result view is ever
                            // present.
                            activity.imageFrame.addView(new BitmapView
                                    (activity, activity.sourceBitmap));
                            // Once set, the next click that reaches the cleanup above will recycle
                            // FilterFactory.cachedBitmap.
                            activity.filteredViewShown = true;
                            return;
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
                    // Reached when editing is off, or when adding the frame view threw one of the
                    // caught errors.
                    activity.previewView.setImageBitmap(activity.sourceBitmap);
                } catch (NullPointerException e) {
                    // On failure the filter is reset on originalBitmap, and the preview keeps
                    // whatever it showed before.
                    try {
                        activity.gpuImage.setImage(activity.originalBitmap);
                    } catch (OutOfMemoryError inner) {
                        inner.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException inner) {
                        inner.printStackTrace();
                    } catch (ActivityNotFoundException inner) {
                        inner.printStackTrace();
                    } catch (Resources.NotFoundException inner) {
                        inner.printStackTrace();
                    } catch (NullPointerException inner) {
                        inner.printStackTrace();
                    }
                } catch (OutOfMemoryError e) {
                    try {
                        // After an OutOfMemoryError the image is reset the same way, and a
                        // collection is requested to free what the failed render allocated.
                        activity.gpuImage.setImage(activity.originalBitmap);
                        System.gc();
                    } catch (OutOfMemoryError inner) {
                        inner.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException inner) {
                        inner.printStackTrace();
                    } catch (ActivityNotFoundException inner) {
                        inner.printStackTrace();
                    } catch (Resources.NotFoundException inner) {
                        inner.printStackTrace();
                    } catch (NullPointerException inner) {
                        inner.printStackTrace();
                    }
                } catch (Exception e) {
                }
            } catch (StackOverflowError e) {
                // A StackOverflowError from any stage is only logged; the click has no further
                // effect.
                e.printStackTrace();
            }
        }
    }
}

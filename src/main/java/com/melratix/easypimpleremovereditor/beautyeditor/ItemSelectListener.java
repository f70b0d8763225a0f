/*
 * Places a sticker on the accessories screen when a thumbnail is tapped. The tapped position picks
 * a drawable resource, which is turned into one bitmap at the activity's sticker size. Overlays
 * are built for the main sticker spot and both ear spots with the shared rotation, and earMode
 * decides which of them join the stickers layer. Sticker borders are shown before an overlay is
 * added and hidden afterwards. Nothing happens while inputLocked is set.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;

import com.melratix.easypimpleremovereditor.beautylib.OverlayImageView;
import com.melratix.easypimpleremovereditor.beautylib.ThumbnailAdapter;

class ItemSelectListener implements ThumbnailAdapter.OnThumbnailClickListener {

    final AccessoriesActivity activity;

    ItemSelectListener(final AccessoriesActivity accessoriesActivity) {
        this.activity = accessoriesActivity;
    }

    @Override
    public void onThumbnailClick(View view, int position) {
        // While inputLocked is true, the tap is ignored entirely, so no bitmap or overlay is
        // created.
        if (!activity.inputLocked) {
            try {
                activity.showStickerBorders();
                activity.showStickerBorders();
                // position indexes activity.stickerIds. Every overlay below shares this one bitmap, sized
                // stickerWidth by stickerHeight.
                Bitmap bitmap = activity.drawableToBitmap(activity.getResources().getDrawable(activity.stickerIds[position]), activity.stickerWidth, activity.stickerHeight);
                // Each overlay starts at its own stored coordinates, and all of them use the same
                // rotation value.
                OverlayImageView stickerOverlay = new OverlayImageView(activity.context, activity.stickerX, activity.stickerY, bitmap, activity.rotation);
                OverlayImageView leftEarOverlay = new OverlayImageView(activity.context, activity.earLeftX, activity.earLeftY, bitmap, activity.rotation);
                OverlayImageView rightEarOverlay = new OverlayImageView(activity.context, activity.earRightX, activity.earRightY, bitmap, activity.rotation);
                stickerOverlay.setImageBitmap(bitmap);
                leftEarOverlay.setImageBitmap(bitmap);
                rightEarOverlay.setImageBitmap(bitmap);
                // Failures while adding views are printed here, so hideStickerBorders below still
                // runs.
                try {
                    // In ear mode the sticker is placed twice, one copy per ear, and the main-spot
                    // overlay is not used. Otherwise only the main-spot overlay is added.
                    if (activity.earMode) {
                        activity.stickersLayer.addView(leftEarOverlay);
                        activity.stickersLayer.addView(rightEarOverlay);
                    } else {
                        activity.stickersLayer.addView(stickerOverlay);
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
                activity.hideStickerBorders();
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

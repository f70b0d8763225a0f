/*
 * Binds an int array of drawable ids to fixed-size ImageViews. The views are built in code with no
 * layout file, and binding only swaps the image resource. The array is held as given, so the item
 * count and the images come straight from it.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The sticker thumbnails of one category, one square image per resource id. Taps are read by the
 * RecyclerClickListener on the list.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int[] items;
    private final boolean fitWhole;

    // fitWhole shows each thumbnail whole; otherwise it is cropped to fill its square.
    public StickerAdapter(Context context, int[] items, boolean fitWhole) {
        this.context = context;
        this.items = items;
        this.fitWhole = fitWhole;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // 64 dp converted to pixels and truncated; at density 3 this is 192 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // One eighth padding on each side leaves the picture three quarters of the square: 24 px
        // on each side of 192, so an image of 144.
        image.setPadding(size / 8, size / 8, size / 8, size / 8);
        image.setScaleType(fitWhole ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the image.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}

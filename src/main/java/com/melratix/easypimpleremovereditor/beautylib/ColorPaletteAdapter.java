/*
 * Adapter that builds plain square views in code, with no layout inflation, and colours each one
 * from the array. Items have no click handling of their own.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * One colour swatch per entry of the colours it is given, in order, so a tapped position is
 * the colour's index.
 */
public class ColorPaletteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int[] colors;

    // The flag is not used by the palette list.
    public ColorPaletteAdapter(Context context, int[] colors, boolean flag) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 48 dp converted to pixels: at a density of 3 this is 144 px per side, with 18 px
        // margins.
        int size = (int) (48 * this.context.getResources().getDisplayMetrics().density);
        View swatch = new View(this.context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        swatch.setLayoutParams(params);
        // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the swatch
        // view.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes colors directly, so the item count and the valid positions both
        // come from the array's length.
        holder.itemView.setBackgroundColor(this.colors[position]);
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }
}

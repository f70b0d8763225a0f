// Stand-in for GPUImage's GPUImageLookupFilter: a 512x512 colour lookup table (8x8 tiles of 64x64) on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    private int[] table;

    public GPUImageLookupFilter() {
    }

    public void setBitmap(Bitmap lookup) {
        if (lookup.getWidth() != 512 || lookup.getHeight() != 512) {
            lookup = Bitmap.createScaledBitmap(lookup, 512, 512, true);
        }
        table = new int[512 * 512];
        lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
    }

    @Override
    Bitmap render(Bitmap src) {
        if (table == null) {
            return super.render(src);
        }
        // No intensity is mixed in here: the table colour replaces the pixel outright, as GPUImage
        // does at its default intensity of 1.
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = ((c >> 16) & 0xff) * 63 / 255, g = ((c >> 8) & 0xff) * 63 / 255;
            float blue = (c & 0xff) * 63f / 255;
            int low = (int) blue, high = Math.min(63, low + 1);
            float f = blue - low;
            int c1 = cell(low, r, g), c2 = cell(high, r, g);
            int rgb = 0;
            for (int s = 0; s <= 16; s += 8) {
                int v = Math.round(((c1 >> s) & 0xff) * (1 - f) + ((c2 >> s) & 0xff) * f);
                rgb |= v << s;
            }
            pixels[i] = (c & 0xff000000) | rgb;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private int cell(int tile, int r, int g) {
        return table[((tile / 8) * 64 + g) * 512 + (tile % 8) * 64 + r];
    }
}

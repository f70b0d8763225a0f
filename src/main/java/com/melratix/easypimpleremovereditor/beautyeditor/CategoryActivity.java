package com.melratix.easypimpleremovereditor.beautyeditor;

import android.app.Activity;
import android.content.Context;

/**
 * The start screen. Skeleton: no layout or behaviour yet.
 */
public class CategoryActivity extends Activity {
    Context context;
    boolean busy;

    void loadImage(String path) {
    }
}

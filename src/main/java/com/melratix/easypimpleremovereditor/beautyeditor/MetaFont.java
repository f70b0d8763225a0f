/*
 * TextView that switches to the medium Avenir font loaded from the app's assets, but only when it
 * is built with an attribute set, as happens during XML inflation. The code-only constructor
 * passes null, so such instances keep the default typeface.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MetaFont extends AppCompatTextView {

    private static final int[] ATTRS = new int[] { android.R.attr.textSize, android.R.attr.text,
            android.R.attr.textColor };

    public MetaFont(Context context) {
        super(context);
        applyAttributes(null);
    }

    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MetaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // A null attribute set skips the whole block, leaving the typeface untouched.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "AVENIRLTSTD-MEDIUM.OTF"));
            // Recycling returns the TypedArray to the system pool; it must not be read after this
            // call.
            a.recycle();
        }
    }
}

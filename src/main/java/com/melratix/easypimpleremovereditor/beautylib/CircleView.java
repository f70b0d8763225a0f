package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A brush size marker. Skeleton: draws nothing yet.
 */
public class CircleView extends View {
    public Paint paint = new Paint();

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;

/**
 * One-time setup of the blemish editor. Skeleton: does nothing yet.
 */
public class EditorSetup {

    public static void initialize(Context context) {
    }
}

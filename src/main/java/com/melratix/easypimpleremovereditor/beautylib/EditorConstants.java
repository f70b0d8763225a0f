/*
 * Static values that the editors share. The folder paths are built once, when the class first
 * loads, from the external storage root. The sticker tables pair a full sticker with its thumbnail
 * by index. All fields are public, static and not final, so any code can reassign them at run
 * time.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.os.Environment;

import com.melratix.easypimpleremovereditor.R;

import java.io.File;

/**
 * Shared file names, folders and sticker tables. Folders that callers append a file name to end
 * in File.separator.
 */
public class EditorConstants {
    public static String fontPath = "AVENIRLTSTD-MEDIUM.OTF";
    public static String fontFileName = "AVENIRLTSTD-MEDIUM.OTF";
    public static String fontAssetName = "AVENIRLTSTD-MEDIUM.OTF";

    /**
     * saveDirectory, savePath and tempDirectory end in a separator; outputFolder and tempPath do
     * not, so a file name joined to those two needs its own separator.
     */
    public static String saveDirectory = Environment.getExternalStorageDirectory() + "/FaceMakeup/Saved" + File.separator;
    public static String savePath = Environment.getExternalStorageDirectory() + "/FaceMakeup/Accessories" + File.separator;
    public static String outputFolder = Environment.getExternalStorageDirectory() + "/FaceMakeup/Blemish";
    public static String tempPath = Environment.getExternalStorageDirectory() + "/FaceMakeup/Temp";
    public static String tempDirectory = Environment.getExternalStorageDirectory() + "/FaceMakeup/CameraTemp" + File.separator;

    /**
     * Each Stickers array is read in parallel with its Thumbs array, so both must keep the same
     * length and order; here both hold the same drawables.
     */
    public static int[] gogglesStickers = new int[]{R.drawable.goggles1, R.drawable.goggles2};
    public static int[] gogglesThumbs = new int[]{R.drawable.goggles1, R.drawable.goggles2};
    public static int[] necklaceStickers = new int[]{R.drawable.necklace1, R.drawable.necklace2};
    public static int[] necklaceThumbs = new int[]{R.drawable.necklace1, R.drawable.necklace2};
    public static int[] crownStickers = new int[]{R.drawable.crown1, R.drawable.crown2};
    public static int[] crownThumbs = new int[]{R.drawable.crown1, R.drawable.crown2};
    public static int[] hairbandStickers = new int[]{R.drawable.hairband1, R.drawable.hairband2};
    public static int[] hairbandThumbs = new int[]{R.drawable.hairband1, R.drawable.hairband2};
    public static int[] hairStickers = new int[]{R.drawable.hair1, R.drawable.hair2};
    public static int[] hairThumbs = new int[]{R.drawable.hair1, R.drawable.hair2};
    public static int[] earStickers = new int[]{R.drawable.ear1, R.drawable.ear2};
    public static int[] earThumbs = new int[]{R.drawable.ear1, R.drawable.ear2};
}

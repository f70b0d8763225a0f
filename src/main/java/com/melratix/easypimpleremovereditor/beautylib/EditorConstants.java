package com.melratix.easypimpleremovereditor.beautylib;

import android.os.Environment;

import java.io.File;

/**
 * Shared file names, folders and sticker tables. Folders that callers append a file name to end
 * in File.separator.
 */
public class EditorConstants {
    public static String fontPath = "AVENIRLTSTD-MEDIUM.OTF";
    public static String fontFileName = "AVENIRLTSTD-MEDIUM.OTF";
    public static String fontAssetName = "AVENIRLTSTD-MEDIUM.OTF";

    public static String saveDirectory = Environment.getExternalStorageDirectory() + "/FaceMakeup/Saved" + File.separator;
    public static String savePath = Environment.getExternalStorageDirectory() + "/FaceMakeup/Accessories" + File.separator;
    public static String outputFolder = Environment.getExternalStorageDirectory() + "/FaceMakeup/Blemish";
    public static String tempPath = Environment.getExternalStorageDirectory() + "/FaceMakeup/Temp";
    public static String tempDirectory = Environment.getExternalStorageDirectory() + "/FaceMakeup/CameraTemp" + File.separator;

    public static int[] gogglesStickers = new int[]{};
    public static int[] gogglesThumbs = new int[]{};
    public static int[] necklaceStickers = new int[]{};
    public static int[] necklaceThumbs = new int[]{};
    public static int[] crownStickers = new int[]{};
    public static int[] crownThumbs = new int[]{};
    public static int[] hairbandStickers = new int[]{};
    public static int[] hairbandThumbs = new int[]{};
    public static int[] hairStickers = new int[]{};
    public static int[] hairThumbs = new int[]{};
    public static int[] earStickers = new int[]{};
    public static int[] earThumbs = new int[]{};
}

/*
 * Makes every save folder from EditorConstants in one pass, so the editors can write files without
 * checking for the folders first.
 */
package com.melratix.easypimpleremovereditor.beautylib;

import android.content.Context;

import java.io.File;

/**
 * One-time setup of the editor: makes the folders of EditorConstants that the editors save into.
 */
public class EditorSetup {

    public static void initialize(Context context) {
        String[] folders = {EditorConstants.outputFolder, EditorConstants.tempPath, EditorConstants.saveDirectory,
                EditorConstants.savePath, EditorConstants.tempDirectory};
        for (String folder : folders) {
            // mkdirs also creates missing parents, and an existing folder is left as it is.
            new File(folder).mkdirs();
        }
    }
}

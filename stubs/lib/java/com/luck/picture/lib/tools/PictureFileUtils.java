/*
 * Stand-in for the PictureSelector library 2.x (com.luck.picture.lib, not served by any registry
 * in that version): small working replacement with only the members this app calls.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/**
 * The picker's cache folder, where picked content that is not a plain file is copied to.
 */
public final class PictureFileUtils {

    private static final String CACHE_DIR_NAME = "picture_selector";

    private PictureFileUtils() {
    }

    /** The cache folder (made when missing). */
    public static File getDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        dir.mkdirs();
        return dir;
    }

    /** Deletes the files of the cache folder. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getDiskCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}

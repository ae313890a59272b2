package com.zendatia.app.util;

import android.content.Context;

import java.io.File;

/**
 * Clears cached files of the app.
 */
public class DataCleanManager {

    /**
     * Deletes everything inside the app's internal cache dir (/data/data/<package>/cache); the dir
     * itself stays.
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileUtils.deleteDir(file);
        }
    }
}

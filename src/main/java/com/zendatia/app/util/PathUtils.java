package com.zendatia.app.util;

import android.content.Context;
import android.os.Environment;

import com.zendatia.app.PikApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's file locations. Every getter creates its directory when missing and returns the
 * absolute path without a trailing '/'.
 */
public class PathUtils {
    private static final String BASE_DIR_NAME = "zendatia";

    /**
     * Internal files dir (/data/data/<package>/files); kept until the app is removed.
     */
    public static String getFilesInsidePath() {
        return getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Internal cache dir (/data/data/<package>/cache).
     */
    public static String getCacheInsidePath() {
        return getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * The app's cache dir on external storage, readable by other apps such as the crop activity;
     * the internal cache dir when no external storage is mounted.
     */
    public static String getCacheOutsidePath() {
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            return getCacheInsidePath();
        }
        return mkdirs(dir);
    }

    /**
     * The app's own folder at the root of external storage (crash logs, saved pictures).
     */
    public static String getBasePikSDpath() {
        return mkdirs(new File(Environment.getExternalStorageDirectory(), BASE_DIR_NAME));
    }

    /**
     * Where shared gifs are saved for the user.
     */
    public static String getSaveGifPath() {
        return mkdirs(new File(getBasePikSDpath(), "gif"));
    }

    /**
     * Where shared long pictures (comic strips) are saved for the user.
     */
    public static String getSaveLongPicPath() {
        return mkdirs(new File(getBasePikSDpath(), "longpic"));
    }

    /**
     * Records of the chunked uploads, so an interrupted upload can resume.
     */
    public static String getUploadFileCachePath() {
        return mkdirs(new File(getCacheInsidePath(), "upload"));
    }

    /**
     * Work dir of the publish flow (video, gif zips, comic strip); emptied after each publish.
     */
    public static String getAnimation2VideoCachePath() {
        return mkdirs(new File(getCacheInsidePath(), "animation2video"));
    }

    /**
     * A file name from the current time plus the given suffix, e.g. ".gif" gives
     * "20170321153012345.gif".
     */
    public static String getFileNameForTime(String suffix) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + suffix;
    }

    private static String mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static Context getContext() {
        return PikApplication.getInstance();
    }
}

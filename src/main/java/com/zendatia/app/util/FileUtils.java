package com.zendatia.app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: copying, deleting, saving bitmaps and zipping.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * A random name without suffix and without '.', e.g. "3f2c1a9e4b7d4c1f9e2a6b8d0c4e1f7a".
     */
    public static String getRandomFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Deletes a file, or a directory with everything inside it. True when it is gone afterwards.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    /**
     * Copies all of in to out, then closes both.
     */
    public static void moveFile(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Copies the file at srcPath to dstPath (replacing it); the source file stays.
     */
    public static void moveFile(String srcPath, String dstPath) throws IOException {
        InputStream in = new FileInputStream(srcPath);
        OutputStream out;
        try {
            out = new FileOutputStream(dstPath);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        moveFile(in, out);
    }

    /**
     * Saves the bitmap as JPEG under the given name in the internal cache dir; returns its path.
     */
    public static String saveJpegFile(String fileName, Bitmap bitmap) {
        return saveJpegFile(PathUtils.getCacheInsidePath(), fileName, bitmap);
    }

    /**
     * Saves the bitmap as JPEG (quality 90) to dirPath/fileName, replacing an older file; returns
     * the file's absolute path, or null when it could not be written.
     */
    public static String saveJpegFile(String dirPath, String fileName, Bitmap bitmap) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.i(TAG, "cannot save " + file.getAbsolutePath() + ": " + e.getMessage());
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Extracts every file of the zip into folderPath (created when missing). With flatten the
     * directory part of the entry names is dropped, so "frames/0" lands as folderPath/0.
     */
    public static void unZipFile(File zipFile, String folderPath, boolean flatten) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String folderCanonical = folder.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                if (flatten) {
                    name = new File(name).getName();
                }
                File target = new File(folder, name);
                // An entry must not point outside the target folder ("../x").
                if (!target.getCanonicalPath().startsWith(folderCanonical)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                File parent = target.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                moveFile(zip.getInputStream(entry), new FileOutputStream(target));
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Packs the files into a new zip with a random name in outDir and returns it, or null when
     * it could not be written. With
     * nameByIndex the entries are named by their position ("0", "1", ...), which is how the
     * viewers order gif frames; otherwise by the files' own names. Missing files are skipped.
     */
    public static File zipFiles(Context context, List<String> filePaths, boolean nameByIndex, File outDir) {
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File zipFile = new File(outDir, getRandomFileName() + ".zip");
        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int i = 0; i < filePaths.size(); i++) {
                File file = new File(filePaths.get(i));
                if (!file.isFile()) {
                    continue;
                }
                zipOut.putNextEntry(new ZipEntry(nameByIndex ? String.valueOf(i) : file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zipOut.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                zipOut.closeEntry();
            }
        } catch (IOException e) {
            LogUtil.i(TAG, "cannot write " + zipFile.getAbsolutePath() + ": " + e.getMessage());
            closeQuietly(zipOut);
            zipFile.delete();
            return null;
        } finally {
            closeQuietly(zipOut);
        }
        return zipFile;
    }

    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                LogUtil.i(TAG, "close failed: " + e.getMessage());
            }
        }
    }
}

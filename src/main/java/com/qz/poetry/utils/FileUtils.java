/*
 * File helpers: the music download directory, human-readable byte sizes, and deleting a single
 * regular file by path.
 */
package com.qz.poetry.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * 下载目录
     */
    public static File getExternDir(Context context) {
        File dir = context.getExternalFilesDir("music");
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "music");
        }
        // The mkdirs result is ignored; it is false both on failure and when the directory already
        // exists.
        dir.mkdirs();
        return dir;
    }

    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The first threshold the size stays under picks the unit. For example, 1536 gives 1.50K
        // and 5242880 gives 5.00M, while plain bytes show no decimals.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024) + "M";
        }
        return df.format(size / 1024.0 / 1024 / 1024) + "G";
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Directories and missing paths return false without deleting anything.
        return file.isFile() && file.delete();
    }
}

/*
 * Maps a path string to a File, or null when the path is null or blank.
 */
package com.qz.poetry.utils;

import java.io.File;

public class FileUtil {

    public static File getFileByPath(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }
}

/*
 * Formats a millisecond duration as zero-padded minutes and seconds.
 */
package com.qz.poetry.utils;

import java.util.Locale;

public class CommonUtils {

    /**
     * 毫秒转 mm:ss
     */
    public static String covertTime(int ms) {
        // Truncates to whole seconds, e.g. 125900 ms gives 125 s, printed as 02:05; minutes are
        // not capped at 59.
        int seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * Parses a colon-separated time such as "03:25" into milliseconds.
 */
package com.qz.poetry.utils;

public class StringUtil {

    /**
     * "mm:ss" 转毫秒
     */
    public static long minuteToMillisecond(String time) {
        String[] parts = time.trim().split(":");
        long seconds = 0;
        for (String part : parts) {
            // Each part multiplies the running total by 60, so "03:25" gives 205000 ms and
            // "1:02:03" gives 3723 s. Non-numeric parts throw NumberFormatException.
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }
}

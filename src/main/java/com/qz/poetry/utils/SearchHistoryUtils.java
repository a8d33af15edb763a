/*
 * Keeps up to ten recent search keywords as one newline-joined string in a private
 * SharedPreferences file. Saving reads the current list, moves the keyword to the front, trims it
 * to ten and writes it back with apply.
 */
package com.qz.poetry.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史，最近的在前
 */
public class SearchHistoryUtils {

    private static final String SP_NAME = "search_history";
    private static final String KEY = "history";
    private static final String SEPARATOR = "\n";
    private static final int MAX = 10;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static List<String> getSearchHistory(Context context) {
        String saved = sp(context).getString(KEY, "");
        // An unset or empty value gives a fresh empty list. Without this check, split would return
        // a list holding one empty string.
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size and saveSearchHistory has
        // to remove and insert.
        return new ArrayList<>(Arrays.asList(saved.split(SEPARATOR)));
    }

    public static void saveSearchHistory(Context context, String keyword) {
        List<String> history = getSearchHistory(context);
        // Removing first deduplicates, so repeating a search moves it to the top instead of adding
        // a second entry.
        history.remove(keyword);
        history.add(0, keyword);
        if (history.size() > MAX) {
            // Each save adds one entry, so at most one extra entry exists, and it is dropped here.
            history = history.subList(0, MAX);
        }
        sp(context).edit().putString(KEY, TextUtils.join(SEPARATOR, history)).apply();
    }

    public static void clearSearchHistory(Context context) {
        sp(context).edit().clear().apply();
    }
}

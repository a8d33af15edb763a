/*
 * Builds a spannable copy of a search result title with every occurrence of the keyword colored
 * red.
 */
package com.qz.poetry.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class KeyWordUtil {

    /**
     * 搜索结果中的关键字高亮
     */
    public static CharSequence matcherSearchTitle(String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString s = new SpannableString(text);
        // The early return is needed for an empty keyword, because indexOf would match at the same
        // position every time and the loop would never end.
        if (keyword == null || keyword.isEmpty()) {
            return s;
        }
        int start = text.indexOf(keyword);
        // Searching resumes after the end of each match, so matches never overlap: in "aaaa" the
        // keyword "aa" is colored at 0 and 2.
        while (start >= 0) {
            s.setSpan(new ForegroundColorSpan(Color.RED), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, start + keyword.length());
        }
        return s;
    }
}

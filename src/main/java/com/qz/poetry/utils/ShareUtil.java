/*
 * Opens the system share chooser with a plain-text message built from the title, text, link and
 * image URL.
 */
package com.qz.poetry.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 系统分享
 */
public class ShareUtil {

    public static void share(Activity activity, String url, String imageUrl, String title, String text) {
        StringBuilder content = new StringBuilder();
        // Non-empty parts are joined in this fixed order, with a newline only between parts, so
        // skipped parts leave no blank lines.
        for (String part : new String[]{title, text, url, imageUrl}) {
            if (!TextUtils.isEmpty(part)) {
                content.append(content.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}

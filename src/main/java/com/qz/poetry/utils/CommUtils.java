/*
 * Small app-wide helpers: toasts through ToastUtil, the installed package's version name and code,
 * plain-text clipboard copy, and reading an asset file into a UTF-8 string. Both version getters
 * go through getPackageInfo, which falls back to an empty PackageInfo instead of throwing.
 */
package com.qz.poetry.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommUtils {

    public static void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo has versionName null and versionCode 0, which is what the
            // getters return when the lookup fails.
            return new PackageInfo();
        }
    }

    public static String getLocalVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getLocalVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * 复制到剪贴板
     */
    public static void copyText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 读取 assets 下的文件
     */
    public static String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks and writes only the n bytes actually read, so a short final
            // read adds no stale buffer bytes.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end, not per chunk, keeps multibyte UTF-8 characters that
            // straddle a chunk boundary intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset or a read failure yields an empty string, which callers cannot tell
            // apart from an empty file.
            return "";
        }
    }
}

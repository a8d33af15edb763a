/*
 * Reads the distribution channel name from the app's manifest meta-data, falling back to a fixed
 * placeholder string when it cannot be found.
 */
package com.qz.poetry.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ChannelUtil {
    public static String getChannelName(Context ctx) {
        // A null context returns null, not the placeholder.
        if (ctx == null) {
            Log.e("swt","ctx is null");
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null && applicationInfo.metaData.get("UMENG_CHANNEL") != null) {
                        // Concatenating with "" turns any meta-data value, such as an integer,
                        // into its string form.
                        channelName = applicationInfo.metaData.get("UMENG_CHANNEL")+"";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("swt",e.toString());
        }
        // A missing key, a missing package and an empty value all end here, so any call with a
        // context gets a non-null result.
        if (channelName == null || channelName.isEmpty()) {
            Log.e("swt","channelName未获取到");
            channelName = "未获取到";
        }
        Log.e("swt","channelName");
        return channelName;
    }
}

// Stand-in for Umeng's share SDK (sign-in service, not rebuilt here): it lets the code run and answers as a
// phone without the platform's sign-in would: isInstall looks for the platform's client, and a sign-in asked for
// anyway starts and then fails, since no client can be reached.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // This always ends in onError, unlike Umeng's SDK, which runs the platform's sign-in.
        listener.onStart(platform);
        listener.onError(platform, 0, new IllegalStateException("未安装客户端：" + platform));
    }
}

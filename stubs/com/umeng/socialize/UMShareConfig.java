// Stand-in for Umeng's share SDK (sign-in service, not rebuilt here): sign-in options; no sign-in runs here, so
// they change nothing.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}

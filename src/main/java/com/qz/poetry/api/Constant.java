package com.qz.poetry.api;

import android.os.Environment;

public class Constant {

    /**
     * Retrofit requires a base URL ending in "/"; relative endpoint paths resolve against it.
     */
    public static final String BASE_URL = "https://api.sample-host.example/";

    /** 检查更新 */
    public static final String checkUpdate = "https://api.app.example/app/checkUpdate";

    public static final String PACKAGE_NAME = "com.qz.poetry";

    /** FileProvider authority (manifest provider) */
    public static final String FILE_PROVIDER = "com.qz.poetry.fileprovider";

    /** 保存登录 token 的偏好 key */
    public static final String USER_CODE = "user_code";

    /** 当前播放音频 id 的偏好 key (PlayerBarFragment 读写 "mediaId") */
    public static final String MEDIA_ID = "mediaId";

    public static final String APK_NAME = "poetry";

    /**
     * Worked out once, when the class loads.
     */
    public static final String APK_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/poetry/apk";
}

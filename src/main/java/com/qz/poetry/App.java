/*
 * Holds process-wide state as statics that are set when the Application is created. The instance
 * serves as the app Context, and one greenDAO session is opened on "poetry.db". Login state is
 * read lazily from the JSON user info saved in SharedPreUtils, then cached until setIsLogin
 * overrides it.
 */
package com.qz.poetry;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qz.poetry.api.bean.UserInfo;
import com.qz.poetry.utils.SharedPreUtils;

import com.qz.poetry.greendao.gen.DaoMaster;
import com.qz.poetry.greendao.gen.DaoSession;

/**
 * The application: keeps the application context for the utils, opens the greenDAO database and
 * keeps the login state.
 */
public class App extends Application {

    private static App instance;
    private static DaoSession daoSession;
    /**
     * Null means not yet worked out; the boxed type lets isLogin tell that apart from false.
     */
    private static Boolean isLogin;
    private static String currentPlayMediaId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "poetry.db").getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 登录时保存的用户信息，未登录为 null
     */
    public static UserInfo getUserInfo() {
        String json = SharedPreUtils.getInstance().getString("user_info_token", "");
        // An empty string, including the default when the key was never written, yields null
        // without calling Gson.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * 启动后第一次由保存的用户信息决定
     */
    public static boolean isLogin() {
        if (isLogin == null) {
            isLogin = getUserInfo() != null;
        }
        return isLogin;
    }

    public static void setIsLogin(boolean login) {
        isLogin = login;
    }

    public static void setCurrentPlayMediaId(String mediaId) {
        currentPlayMediaId = mediaId;
    }

    public static Context getContext() {
        return instance;
    }
}

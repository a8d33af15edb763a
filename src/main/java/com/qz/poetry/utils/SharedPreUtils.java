/*
 * Lazily created singleton over the private SharedPreferences file "poetry". It offers string and
 * int accessors plus fixed keys for the token and uid. Writes use apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.qz.poetry.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qz.poetry.App;

/**
 * 本地偏好存储
 */
public class SharedPreUtils {

    private static final String SP_NAME = "poetry";
    private static SharedPreUtils instance;

    private final SharedPreferences sp;

    private SharedPreUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The instance is built
     * from App.getContext(), so that context must exist before the first call.
     */
    public static synchronized SharedPreUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreUtils(App.getContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getToken() {
        // When nothing is stored, the token is an empty string and getUid returns 0.
        return sp.getString("token", "");
    }

    public int getUid() {
        return sp.getInt("uid", 0);
    }

    public void sharedPreClear() {
        // Clears every key in this file, token and uid included. The separate search_history file
        // used by SearchHistoryUtils is not touched.
        sp.edit().clear().apply();
    }
}

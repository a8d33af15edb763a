package com.qz.poetry;

import android.app.Application;
import android.content.Context;

import com.qz.poetry.greendao.gen.DaoMaster;
import com.qz.poetry.greendao.gen.DaoSession;

/**
 * The application: keeps the application context for the utils and opens the greenDAO database.
 */
public class App extends Application {

    private static App instance;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "poetry.db").getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static Context getContext() {
        return instance;
    }
}

package com.qz.poetry;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context for the utils.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}

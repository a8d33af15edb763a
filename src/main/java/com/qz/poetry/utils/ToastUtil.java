/*
 * Shows short toasts. The one-argument form takes the application context from App, so it needs no
 * view or activity.
 */
package com.qz.poetry.utils;

import android.content.Context;
import android.widget.Toast;

import com.qz.poetry.App;

public class ToastUtil {

    public static void showToast(String msg) {
        showToast(msg, App.getContext());
    }

    public static void showToast(String msg, Context context) {
        // The application context is used so the toast does not hold the caller's Activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

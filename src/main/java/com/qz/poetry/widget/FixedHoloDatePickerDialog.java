/*
 * DatePickerDialog subclass that passes the listener and initial date straight to the platform
 * dialog; as there, monthOfYear is zero-based.
 */
package com.qz.poetry.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Holo 风格的日期选择弹窗
 */
public class FixedHoloDatePickerDialog extends DatePickerDialog {

    public FixedHoloDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }
}

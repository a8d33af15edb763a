/*
 * Progress dialog showing only a spinner in the given theme. Outside taps do not dismiss it, but
 * the back key still can.
 */
package com.qz.poetry.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中弹窗
 */
public class Loading extends Dialog {

    public Loading(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}

/*
 * A TextView whose isFocused() always returns false, whatever its real focus state, so code that
 * checks focus treats it as unfocused.
 */
package com.qz.poetry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return false;
    }
}

/*
 * Sends single taps that its children do not consume to an OnChangeFragmentCallBack. A
 * GestureDetector gets every event that reaches onTouchEvent. Its onDown returns true, so the view
 * keeps receiving the gesture. A single tap, once confirmed not to be part of a double tap, calls
 * changeFragment when a callback is set.
 */
package com.qz.poetry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PlayerTouchView extends FrameLayout {
    private int mTouchSlop;
    private GestureDetector mGestureDetector;
    private int xDown, xMove, yDown, yMove;
    private OnChangeFragmentCallBack mCallBack;

    public PlayerTouchView(Context context) {
        this(context, null);
    }

    public PlayerTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }


            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.i("TAG", "onSingleTapConfirmed click");
                if (null != mCallBack) {
                    mCallBack.changeFragment();
                }
                // GestureDetector calls onSingleTapConfirmed from a delayed message after the
                // touch events, so this return value does not affect dispatch.
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * The callback may be null, in which case taps are still consumed but nothing is called.
     */
    public void setOnChangeFragmentCallBack(OnChangeFragmentCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface OnChangeFragmentCallBack {
        void changeFragment();
    }
}

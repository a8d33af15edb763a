/*
 * A RecyclerView that logs nested scroll, scroll and overscroll callbacks at error level, calling
 * super first so its own handling is unchanged. The one exception is scrollTo, which only logs.
 */
package com.qz.poetry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SuperRecyclerview extends RecyclerView {
    private static final String TAG = "SuperRecyclerview";

    public SuperRecyclerview(@NonNull Context context) {
        super(context);
    }

    public SuperRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // This runs when the view acts as a nested scrolling parent, reporting how much of the
        // child's vertical scroll was and was not consumed.
        Log.e(TAG, "onNestedScroll: "+dyConsumed+"=="+dyUnconsumed );
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        Log.e(TAG, "onScrolled: "+dy );
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        Log.e(TAG, "onOverScrolled: "+clampedY );
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        Log.e(TAG, "onNestedScrollAccepted: "+axes );
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        Log.e(TAG, "onNestedPreScroll: "+dy  );
    }

    /**
     * super is not called, so scrollTo moves nothing. RecyclerView itself does not support
     * absolute scrolling, so the only thing skipped is its own warning log.
     */
    @Override
    public void scrollTo(int x, int y) {
        Log.e(TAG, "scrollTo: " );
    }
}

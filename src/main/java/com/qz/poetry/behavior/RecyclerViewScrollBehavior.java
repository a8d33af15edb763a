/*
 * Scrolling-view behavior that leaves AppBarLayout's standard nested scroll and fling handling
 * unchanged and logs each of four callbacks at error level. The two scroll callbacks log after
 * delegating to the parent, and the two fling callbacks log before returning the parent's result
 * untouched. Any change to scrolling therefore has to go in these overrides.
 */
package com.qz.poetry.behavior;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class RecyclerViewScrollBehavior extends AppBarLayout.ScrollingViewBehavior {
    private static final String TAG = "RecyclerViewScrollBehav";

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The parent runs first so the standard offset handling is finished before the log line is
        // written.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        Log.e(TAG, "onNestedScroll: ");
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        Log.e(TAG, "onNestedFling: ");
        // The parent's boolean is passed back as is, so whether the fling is consumed is decided
        // wholly by ScrollingViewBehavior.
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Nothing here writes to consumed, so CoordinatorLayout sees only what the parent call put
        // there.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        Log.e(TAG, "onNestedPreScroll: ");
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        Log.e(TAG, "onNestedPreFling: ");
        // Returning the parent's answer keeps pre-fling consumption exactly as
        // ScrollingViewBehavior defines it.
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}

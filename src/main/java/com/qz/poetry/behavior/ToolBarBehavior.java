/*
 * Toolbar behavior that ties the toolbar to any SuperRecyclerview sibling in the CoordinatorLayout
 * and logs nested scrolls without changing them.
 */
package com.qz.poetry.behavior;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.qz.poetry.widget.SuperRecyclerview;

public class ToolBarBehavior extends CoordinatorLayout.Behavior<Toolbar> {
    private static final String TAG = "ToolBarBehavior";

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull Toolbar child, @NonNull View dependency) {
        // The instanceof test also matches subclasses of SuperRecyclerview, and it makes
        // CoordinatorLayout lay out such a view before the toolbar.
        return dependency instanceof SuperRecyclerview;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The base call runs before the log line, so the toolbar's scrolling behaves as if this
        // override were absent.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        Log.e(TAG, "onNestedScroll: ");
    }
}

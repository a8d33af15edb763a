/*
 * Looks up the activity's content RecyclerView and its CollapsingToolbarLayout by id and stores
 * them in the activity's fields, using the window's decor view when no root is given. unbind()
 * nulls both fields and the stored target, so a second call throws IllegalStateException.
 */
package com.qz.poetry.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qz.poetry.R;

public class SortListActivity_ViewBinding implements Unbinder {
  private SortListActivity target;

  @UiThread
  public SortListActivity_ViewBinding(SortListActivity target) {
    // The decor view is the root of the whole window, so both ids are searched across the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortListActivity_ViewBinding(SortListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortListActivity target = this.target;
    // Clearing the target first is what makes a second unbind() fail instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mLayout = null;
  }
}

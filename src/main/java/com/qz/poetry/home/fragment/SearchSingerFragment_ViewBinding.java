/*
 * Looks up the singer page's result list and refresh layout in the root view passed in and writes
 * them into the fragment; unbind sets both back to null. Only the two-argument constructor exists,
 * so the fragment's own inflated view must be supplied.
 */
package com.qz.poetry.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qz.poetry.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the singer result list and its refresh layout.
 */
public class SearchSingerFragment_ViewBinding implements Unbinder {
  private SearchSingerFragment target;

  @UiThread
  public SearchSingerFragment_ViewBinding(final SearchSingerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSingerFragment target = this.target;
    // Calling unbind a second time throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}

/*
 * Connects views in SearchSongsFragment's layout to its fields and click handler, and undoes the
 * links in unbind. The constructor finds the refresh layout, top bar and list by id and fails with
 * an error naming the field if one is missing. Clicks on the top bar and the play-list text go to
 * target.onClick through debouncing listeners. Both clicked views are kept so that unbind can
 * remove their listeners.
 */
package com.qz.poetry.home.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchSongsFragment_ViewBinding implements Unbinder {
  private SearchSongsFragment target;

  private View view7f080113;

  private View view7f080219;

  @UiThread
  public SearchSongsFragment_ViewBinding(final SearchSongsFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'top' and method 'onClick'");
    target.top = Utils.castView(view, R.id.ll_top, "field 'top'", FrameLayout.class);
    view7f080113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_play_list, "method 'onClick'");
    view7f080219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSongsFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.top = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous click
    // classes.
    view7f080113.setOnClickListener(null);
    view7f080113 = null;
    view7f080219.setOnClickListener(null);
    view7f080219 = null;
  }
}

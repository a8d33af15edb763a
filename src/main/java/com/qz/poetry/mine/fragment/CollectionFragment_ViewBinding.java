/*
 * Connects CollectionFragment's four annotated fields to their views. The constructor looks up
 * each required id in source and assigns the view to the matching field, and unbind sets those
 * fields back to null.
 */
package com.qz.poetry.mine.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  @UiThread
  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or its view has another type; the quoted
    // field name is used in that message.
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'multipleStatusView'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.content_loading_view, "field 'loading'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionFragment target = this.target;
    // unbind can run once per binding; clearing target first makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multipleStatusView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.loading = null;
  }
}

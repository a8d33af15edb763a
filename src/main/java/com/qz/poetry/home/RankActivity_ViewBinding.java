/*
 * Connects RankActivity's layout to its fields and click handler. The constructor looks up five
 * views by id and stores them in the activity, then wires the edit, play-list and list views to
 * the activity's onClick through debouncing listeners. unbind reverses this, nulling the fields
 * and removing the listeners, and may run only once per binding.
 */
package com.qz.poetry.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the rank list views and sends clicks on play-all, edit and the queue button to onClick.
 */
public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  /**
   * The three clicked views are kept here only so unbind can remove their listeners.
   */
  private View viewTvPlayList;

  private View viewTvEdit;

  private View viewTvList;

  @UiThread
  public RankActivity_ViewBinding(RankActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;

    // Each lookup fails with an error naming the quoted field when the id is missing or the view
    // has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.content_loading_view, "field 'loading'", ContentLoadingProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'multipleStatusView'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    // tv_edit is both stored in the edit field and clicked; the other two clicked views are not
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'edit' and method 'onClick'");
    target.edit = Utils.castView(view, R.id.tv_edit, "field 'edit'", TextView.class);
    viewTvEdit = view;
    // All three listeners call the same onClick, which has to tell the views apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlayList, "method 'onClick'");
    viewTvPlayList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list, "method 'onClick'");
    viewTvList = view;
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
    RankActivity target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loading = null;
    target.title = null;
    target.multipleStatusView = null;
    target.refreshLayout = null;
    target.edit = null;

    viewTvPlayList.setOnClickListener(null);
    viewTvPlayList = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewTvList.setOnClickListener(null);
    viewTvList = null;
  }
}

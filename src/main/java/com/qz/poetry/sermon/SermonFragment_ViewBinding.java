/*
 * Connects SermonFragment to its layout. The constructor finds three required views in source and
 * stores them in the fragment's fields. It then wires five buttons to the fragment's onClick
 * through debouncing listeners and keeps each button so it can be released later. unbind reverses
 * this by clearing the fragment's fields and the listeners, and it can succeed only once per
 * binding.
 */
package com.qz.poetry.sermon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SermonFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null afterwards marks the binding as cleared.
   */
  private SermonFragment target;

  private View tvType1View;

  private View tvType2View;

  private View tvType3View;

  private View tvPlayListView;

  private View tvPlayAllView;

  @UiThread
  public SermonFragment_ViewBinding(final SermonFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception carrying the description string if the id is
    // absent or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'multipleStatusView'", MultipleStatusView.class);
    view = Utils.findRequiredView(source, R.id.tv_type1, "method 'onClick'");
    tvType1View = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to the shared
    // onClick, which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type2, "method 'onClick'");
    tvType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type3, "method 'onClick'");
    tvType3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_list, "method 'onClick'");
    tvPlayListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'onClick'");
    tvPlayAllView = view;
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
    SermonFragment target = this.target;
    // A second call throws here instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.multipleStatusView = null;

    // Removing the listeners drops their references to the fragment, so the buttons no longer keep
    // it reachable.
    tvType1View.setOnClickListener(null);
    tvType1View = null;
    tvType2View.setOnClickListener(null);
    tvType2View = null;
    tvType3View.setOnClickListener(null);
    tvType3View = null;
    tvPlayListView.setOnClickListener(null);
    tvPlayListView = null;
    tvPlayAllView.setOnClickListener(null);
    tvPlayAllView = null;
  }
}

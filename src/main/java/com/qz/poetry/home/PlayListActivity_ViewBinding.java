/*
 * Binds PlayListActivity's fields to views in its layout and routes clicks on eight views to the
 * activity's single onClick method. The constructor looks up each view by id, assigns typed views
 * to the activity's fields, and keeps every clickable view in a field of its own. unbind later
 * clears those activity fields and detaches the listeners from the kept views. Binding happens on
 * the main thread, and unbind may run only once per binding, since it clears target and throws
 * when called again.
 */
package com.qz.poetry.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the activity while bound; a null target marks the binding as already cleared.
 */
public class PlayListActivity_ViewBinding implements Unbinder {
  private PlayListActivity target;

  /**
   * Each of the eight View fields below keeps a clickable view so unbind can remove its listener.
   * For the last five, no activity field holds the view, so this field is the binding's only
   * reference to it.
   */
  private View tvCollectionView;

  private View ivCollectedView;

  private View tvZanView;

  private View tvPlayListTopView;

  private View tvPlayListView;

  private View tvPlayView;

  private View flCollectionView;

  private View llZanView;

  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target) {
    // Binding against the window's decor view reaches every id in the activity's content, so the
    // layout must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayListActivity_ViewBinding(final PlayListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time when the id is missing, rather than leaving a null
    // field to fail later; the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.contentTab = Utils.findRequiredViewAsType(source, R.id.fl_content_tab, "field 'contentTab'", FrameLayout.class);
    // A view that is both a field and a click target is found once, cast for the field, kept for
    // unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'collection' and method 'onClick'");
    target.collection = Utils.castView(view, R.id.tv_collection, "field 'collection'", TextView.class);
    tvCollectionView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once. Every listener here forwards to the
    // same target.onClick, which must tell views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collected, "field 'collected' and method 'onClick'");
    target.collected = Utils.castView(view, R.id.iv_collected, "field 'collected'", ImageView.class);
    ivCollectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.topTab = Utils.findRequiredViewAsType(source, R.id.fl_top_tab, "field 'topTab'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.artistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'artistName'", TextView.class);
    target.albumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'albumName'", TextView.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'multipleStatusView'", MultipleStatusView.class);
    view = Utils.findRequiredView(source, R.id.tv_zan, "field 'zan' and method 'onClick'");
    target.zan = Utils.castView(view, R.id.tv_zan, "field 'zan'", TextView.class);
    tvZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.zanIv = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'zanIv'", ImageView.class);
    target.playCount = Utils.findRequiredViewAsType(source, R.id.tv_play_num, "field 'playCount'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'titleLayout'", FrameLayout.class);
    // From here on, views are bound only for their clicks, and no activity field receives them.
    view = Utils.findRequiredView(source, R.id.tv_play_list_top, "method 'onClick'");
    tvPlayListTopView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_play, "method 'onClick'");
    tvPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_collection, "method 'onClick'");
    flCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zan, "method 'onClick'");
    llZanView = view;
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
    PlayListActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released even while the activity object
    // lives on.
    target.recyclerView = null;
    target.scrollView = null;
    target.contentTab = null;
    target.collection = null;
    target.collected = null;
    target.ivTop = null;
    target.topTab = null;
    target.toolbar = null;
    target.title = null;
    target.artistName = null;
    target.albumName = null;
    target.ivAlbum = null;
    target.refreshLayout = null;
    target.multipleStatusView = null;
    target.zan = null;
    target.zanIv = null;
    target.playCount = null;
    target.titleLayout = null;

    // Removing each listener detaches the anonymous listener, which holds the activity, from a
    // view that may outlive this binding.
    tvCollectionView.setOnClickListener(null);
    tvCollectionView = null;
    ivCollectedView.setOnClickListener(null);
    ivCollectedView = null;
    tvZanView.setOnClickListener(null);
    tvZanView = null;
    tvPlayListTopView.setOnClickListener(null);
    tvPlayListTopView = null;
    tvPlayListView.setOnClickListener(null);
    tvPlayListView = null;
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
    flCollectionView.setOnClickListener(null);
    flCollectionView = null;
    llZanView.setOnClickListener(null);
    llZanView = null;
  }
}

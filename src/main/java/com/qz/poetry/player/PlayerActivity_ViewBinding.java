/*
 * Binds PlayerActivity's views in the ButterKnife style. The constructor looks up each view by id
 * in the given root, assigns it to the activity's fields and attaches debounced click listeners,
 * all of which forward to onViewClicked. The five clickable views are also kept in fields so that
 * unbind can detach their listeners. After unbind, the activity's view fields are null, and a
 * second call throws IllegalStateException.
 */
package com.qz.poetry.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  /**
   * Each of these five fields holds one clickable view, so that unbind can clear its listener.
   */
  private View view7f0800dd;

  private View view7f0800dc;

  private View view7f0800d6;

  private View view7f0800d8;

  private View view7f0800db;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the window's decor view as the root, so ids are searched through the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tvSongName, "field 'tvSongName'", TextView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
    target.musicSeekBar = Utils.findRequiredViewAsType(source, R.id.musicSeekBar, "field 'musicSeekBar'", SeekBar.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
    // For views that are both fields and click targets, the view is found once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivPlayOrPause, "field 'ivPlayOrPause' and method 'onViewClicked'");
    target.ivPlayOrPause = Utils.castView(view, R.id.ivPlayOrPause, "field 'ivPlayOrPause'", ImageView.class);
    view7f0800dd = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
    // quick double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPlayModel, "field 'ivPlayModel' and method 'onViewClicked'");
    target.ivPlayModel = Utils.castView(view, R.id.ivPlayModel, "field 'ivPlayModel'", ImageView.class);
    view7f0800dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mFragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'mFragment'", FrameLayout.class);
    // ivLast, ivNext and ivPlayList have no field, so only their click handler is bound.
    view = Utils.findRequiredView(source, R.id.ivLast, "method 'onViewClicked'");
    view7f0800d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "method 'onViewClicked'");
    view7f0800d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayList, "method 'onViewClicked'");
    view7f0800db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // The target field doubles as the bound flag, so once it is cleared a second unbind fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSongName = null;
    target.tvAuthorName = null;
    target.tvCurrentTime = null;
    target.musicSeekBar = null;
    target.tvTotalTime = null;
    target.ivPlayOrPause = null;
    target.ivBackground = null;
    target.ivPlayModel = null;
    target.mFragment = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that reference the activity.
    view7f0800dd.setOnClickListener(null);
    view7f0800dd = null;
    view7f0800dc.setOnClickListener(null);
    view7f0800dc = null;
    view7f0800d6.setOnClickListener(null);
    view7f0800d6 = null;
    view7f0800d8.setOnClickListener(null);
    view7f0800d8 = null;
    view7f0800db.setOnClickListener(null);
    view7f0800db = null;
  }
}

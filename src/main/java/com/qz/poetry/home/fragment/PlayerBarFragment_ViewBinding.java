/*
 * Connects the fragment's fields and click handling to its layout: each required view is looked up
 * by id, assigned to its field, and given a debouncing click listener that forwards to the
 * fragment's onClick. Six views get listeners, and four of them also fill fields, along with the
 * progress and cover views, which get no listener. unbind undoes this, nulling the fields and
 * removing the listeners. A second unbind call throws.
 */
package com.qz.poetry.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;
import com.qz.poetry.widget.CirclePercentView;

public class PlayerBarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null value to detect a repeat call.
   */
  private PlayerBarFragment target;

  /**
   * Views are kept so unbind can remove their listeners; fl_pic and playbar keep only this
   * reference, with no field in the fragment.
   */
  private View view2131231252;

  private View view2131231226;

  private View view2131230954;

  private View view2131231230;

  private View view2131230895;

  private View view2131231053;

  @UiThread
  public PlayerBarFragment_ViewBinding(final PlayerBarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressbar'", CirclePercentView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.ivMusicPic, "field 'pic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'name' and method 'onClick'");
    target.name = Utils.castView(view, R.id.tv_name, "field 'name'", TextView.class);
    view2131231252 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_artist, "field 'artistNameBar' and method 'onClick'");
    target.artistNameBar = Utils.castView(view, R.id.tv_artist, "field 'artistNameBar'", TextView.class);
    view2131231226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'play' and method 'onClick'");
    target.play = Utils.castView(view, R.id.iv_play, "field 'play'", ImageView.class);
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collection_bar, "field 'collectionBar' and method 'onClick'");
    target.collectionBar = Utils.castView(view, R.id.tv_collection_bar, "field 'collectionBar'", TextView.class);
    view2131231230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click, with no fragment field.
    view = Utils.findRequiredView(source, R.id.fl_pic, "method 'onClick'");
    view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playbar, "method 'onClick'");
    view2131231053 = view;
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
    PlayerBarFragment target = this.target;
    // Reached on a second unbind, after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after its view is gone.
    target.progressbar = null;
    target.pic = null;
    target.name = null;
    target.artistNameBar = null;
    target.play = null;
    target.collectionBar = null;

    // Each listener is removed before its view reference is dropped.
    view2131231252.setOnClickListener(null);
    view2131231252 = null;
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131231230.setOnClickListener(null);
    view2131231230 = null;
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131231053.setOnClickListener(null);
    view2131231053 = null;
  }
}

/*
 * Connects PlayerViewFragment2's annotated fields to views in an inflated layout, and releases
 * them once.
 */
package com.qz.poetry.player.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qz.poetry.R;

public class PlayerViewFragment2_ViewBinding implements Unbinder {
  private PlayerViewFragment2 target;

  @UiThread
  public PlayerViewFragment2_ViewBinding(PlayerViewFragment2 target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type throws here instead of leaving the
    // field null.
    target.flDiscCenterBg = Utils.findRequiredViewAsType(source, R.id.flDiscCenterBg, "field 'flDiscCenterBg'", ImageView.class);
    target.flDiscParent = Utils.findRequiredViewAsType(source, R.id.flDiscParent, "field 'flDiscParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerViewFragment2 target = this.target;
    // A second unbind call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flDiscCenterBg = null;
    target.flDiscParent = null;
  }
}

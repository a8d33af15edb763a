/*
 * Connects PlayerLrcViewFragment's annotated fields to views in an inflated layout, and releases
 * them once.
 */
package com.qz.poetry.player.fragment;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qz.poetry.R;
import com.qz.poetry.widget.lrcview.LrcView;

public class PlayerLrcViewFragment_ViewBinding implements Unbinder {
  private PlayerLrcViewFragment target;

  @UiThread
  public PlayerLrcViewFragment_ViewBinding(PlayerLrcViewFragment target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type throws here instead of leaving the
    // field null.
    target.mVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volumeSeekBar, "field 'mVolumeSeekBar'", SeekBar.class);
    target.mLrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'mLrcView'", LrcView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerLrcViewFragment target = this.target;
    // A second unbind call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolumeSeekBar = null;
    target.mLrcView = null;
  }
}

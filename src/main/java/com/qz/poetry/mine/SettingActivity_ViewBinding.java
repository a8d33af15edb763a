/*
 * Binds SettingActivity's cache-size label and logout button, and attaches click handlers to the
 * logout, back and clear-cache views that all call onViewClicked. The back and clear-cache views
 * are looked up only to attach listeners and are not stored on the activity. unbind nulls the
 * target first, so a repeat call throws. It then clears the two fields and removes all three
 * listeners.
 */
package com.qz.poetry.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can detach the logout button's listener. The next two fields hold the back
   * and clear-cache views for the same purpose.
   */
  private View view2131230808;

  private View view2131230945;

  private View view2131231085;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the root, so ids are found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'mTvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_login_out, "field 'mBtLoginOut' and method 'onViewClicked'");
    target.mBtLoginOut = Utils.castView(view, R.id.bt_login_out, "field 'mBtLoginOut'", Button.class);
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, because this view gets a listener but no field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131230945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlClearCache, "method 'onViewClicked'");
    view2131231085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCacheSize = null;
    target.mBtLoginOut = null;

    // Removing the listeners drops each view's reference to the activity, which the anonymous
    // listeners capture.
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
  }
}

/*
 * Wires RegisterActivity's layout into its fields and sends clicks on the back, timer and onOk
 * views to onViewClicked, which picks an action by view id. The inputs and the other labels are
 * bound without listeners. unbind nulls the target first, so a repeat call throws. It then clears
 * every field and removes the three listeners it attached.
 */
package com.qz.poetry.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept so unbind can detach the back view's listener. The next two fields do the same for the
   * timer label and the onOk button.
   */
  private View view2131230799;

  private View view2131231199;

  private View view2131231032;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the decor view as the root, so ids are found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler method, since this view is stored and
    // also made clickable.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    view2131230799 = view;
    // Debounced, so a rapid second tap before the first is handled does not reach onViewClicked
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.accout = Utils.findRequiredViewAsType(source, R.id.accout, "field 'accout'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    // The countdown label is clickable too; its click leads to RegisterActivity.getCode.
    view = Utils.findRequiredView(source, R.id.timer, "field 'timer' and method 'onViewClicked'");
    target.timer = Utils.castView(view, R.id.timer, "field 'timer'", TextView.class);
    view2131231199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onOk, "field 'onOk' and method 'onViewClicked'");
    target.onOk = Utils.castView(view, R.id.onOk, "field 'onOk'", Button.class);
    view2131231032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Checked before any field is cleared, so unbinding twice fails instead of writing nulls
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.accout = null;
    target.password = null;
    target.code = null;
    target.line1 = null;
    target.timer = null;
    target.onOk = null;
    target.title = null;

    // The anonymous listeners capture the activity, so removing them leaves these views without a
    // reference to it.
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131231199.setOnClickListener(null);
    view2131231199 = null;
    view2131231032.setOnClickListener(null);
    view2131231032 = null;
  }
}

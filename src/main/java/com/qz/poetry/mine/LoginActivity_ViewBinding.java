/*
 * Wires LoginActivity's views to its fields and its click handler, and undoes both in unbind. Each
 * of the seven clickable views gets a debouncing listener that passes the clicked view to
 * onViewClicked, where the id picks the action. The register and WeChat views get a listener only,
 * with no field. The account and password inputs are bound as fields only. Each clickable view is
 * also kept in a private field so that unbind can detach its listener.
 */
package com.qz.poetry.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so that unbind can remove the click listeners; the activity never sees these
   * references.
   */
  private View backView;
  private View onOkView;
  private View ivWxLoginView;
  private View tipView;
  private View forgetView;
  private View registerView;
  private View wexinView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, from the decor view down, for each bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the id is absent, with a message naming both the field and the
    // method. castView then checks that the view has the declared type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    backView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAccout = Utils.findRequiredViewAsType(source, R.id.accout, "field 'mAccout'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.onOk, "field 'onOk' and method 'onViewClicked'");
    target.onOk = Utils.castView(view, R.id.onOk, "field 'onOk'", Button.class);
    onOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx_login, "field 'ivWxLogin' and method 'onViewClicked'");
    target.ivWxLogin = Utils.castView(view, R.id.iv_wx_login, "field 'ivWxLogin'", ImageView.class);
    ivWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tip' and method 'onViewClicked'");
    target.tip = Utils.castView(view, R.id.tv_tip, "field 'tip'", TextView.class);
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'forget' and method 'onViewClicked'");
    target.forget = Utils.castView(view, R.id.tv_forget, "field 'forget'", TextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wexin, "method 'onViewClicked'");
    wexinView = view;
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
    LoginActivity target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mAccout = null;
    target.mPassword = null;
    target.onOk = null;
    target.ivWxLogin = null;
    target.tip = null;
    target.forget = null;

    // Listeners are removed as well as fields, so a view that outlives the activity no longer
    // holds an anonymous listener that refers to it.
    backView.setOnClickListener(null);
    backView = null;
    onOkView.setOnClickListener(null);
    onOkView = null;
    ivWxLoginView.setOnClickListener(null);
    ivWxLoginView = null;
    tipView.setOnClickListener(null);
    tipView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    wexinView.setOnClickListener(null);
    wexinView = null;
  }
}

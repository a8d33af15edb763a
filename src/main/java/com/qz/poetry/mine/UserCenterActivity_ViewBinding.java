/*
 * Binds the user-center screen's views into UserCenterActivity's fields. Clicks on six of them
 * (back, avatar row, name row, and the sex, birthday and location rows) go to the activity's
 * onViewClicked. Every id is required, so binding throws when one is missing. The click targets
 * are also kept in view* fields so unbind can detach their listeners after clearing the activity's
 * fields; unbind works once only.
 */
package com.qz.poetry.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;

/**
 * Binds the profile rows; clicks on back, the avatar and each editable row go to onViewClicked.
 */
public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null means the bindings were already cleared.
   */
  private UserCenterActivity target;

  /**
   * Each view* field is a click target whose listener unbind removes.
   */
  private View viewIvBack;

  private View viewRlImgParent;

  private View viewTvUserNameParent;

  private View viewRlUserSexParent;

  private View viewRlUserBirthdayParent;

  private View viewRlLocationParent;

  /**
   * Uses the window's decor view as root, so the activity's content must already be set for the
   * lookups to succeed.
   */
  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the UI thread; the source view is searched for every id below.
   */
  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;

    // The description string feeds the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops further clicks until the main thread has run once after the
    // last one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked gets the clicked view and has to tell the rows apart by its id.
        target.onViewClicked(p0);
      }
    });
    // The top bar and, below, the avatar image and four text views get fields but no click
    // handling.
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_topBar, "field 'rlTopBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_img_parent, "field 'rlImgParent' and method 'onViewClicked'");
    target.rlImgParent = Utils.castView(view, R.id.rl_img_parent, "field 'rlImgParent'", RelativeLayout.class);
    viewRlImgParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_userName_parent, "field 'tvUserNameParent' and method 'onViewClicked'");
    target.tvUserNameParent = Utils.castView(view, R.id.tv_userName_parent, "field 'tvUserNameParent'", RelativeLayout.class);
    viewTvUserNameParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_userSex_parent, "field 'rlUserSexParent' and method 'onViewClicked'");
    target.rlUserSexParent = Utils.castView(view, R.id.rl_userSex_parent, "field 'rlUserSexParent'", RelativeLayout.class);
    viewRlUserSexParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_userBirthday_parent, "field 'rlUserBirthdayParent' and method 'onViewClicked'");
    target.rlUserBirthdayParent = Utils.castView(view, R.id.rl_userBirthday_parent, "field 'rlUserBirthdayParent'", RelativeLayout.class);
    viewRlUserBirthdayParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location_parent, "field 'rlLocationParent' and method 'onViewClicked'");
    target.rlLocationParent = Utils.castView(view, R.id.rl_location_parent, "field 'rlLocationParent'", RelativeLayout.class);
    viewRlLocationParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_userSex, "field 'tvUserSex'", TextView.class);
    target.tvUserBirthday = Utils.findRequiredViewAsType(source, R.id.tv_userBirthday, "field 'tvUserBirthday'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  /**
   * Subclasses overriding this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCenterActivity target = this.target;
    // A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeat call is caught by the check above.
    this.target = null;

    // The activity keeps no view references after this.
    target.ivBack = null;
    target.rlTopBar = null;
    target.rlImgParent = null;
    target.ivUser = null;
    target.tvUserNameParent = null;
    target.rlUserSexParent = null;
    target.rlUserBirthdayParent = null;
    target.rlLocationParent = null;
    target.tvUserName = null;
    target.tvUserSex = null;
    target.tvUserBirthday = null;
    target.tvLocation = null;

    // Removing the listeners drops their captured reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlImgParent.setOnClickListener(null);
    viewRlImgParent = null;
    viewTvUserNameParent.setOnClickListener(null);
    viewTvUserNameParent = null;
    viewRlUserSexParent.setOnClickListener(null);
    viewRlUserSexParent = null;
    viewRlUserBirthdayParent.setOnClickListener(null);
    viewRlUserBirthdayParent = null;
    viewRlLocationParent.setOnClickListener(null);
    viewRlLocationParent = null;
  }
}

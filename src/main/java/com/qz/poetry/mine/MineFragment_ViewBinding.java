/*
 * Looks up the Mine tab's views in a given root, stores them in MineFragment's fields and routes
 * every clickable row to the fragment's onViewClicked with the clicked view. Each lookup is
 * required, so a missing id throws while binding. The view* fields keep the clicked views so
 * unbind can remove their listeners. unbind then clears both the fragment fields and these
 * references, and it can run only once.
 */
package com.qz.poetry.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;

/**
 * Binds the header and rows of the Mine tab; every row click goes to onViewClicked.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private MineFragment target;

  /**
   * Each of these holds a view that received a click listener, so unbind can detach it.
   */
  private View viewRlSetting;

  private View viewRlApps;

  private View viewRlArticleSave;

  private View viewRlFeedbackItem;

  private View viewRlBibleCalendar;

  private View viewIvUser;

  private View viewContact;

  private View viewRlDownload;

  private View viewRlCheckUpdate;

  private View viewRlChange;

  /**
   * Must run on the UI thread with a root that contains every id below.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;

    // The string names the field and method for the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
    target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", ImageView.class);
    // Kept in a field because this view is also a click target unbound later.
    viewIvUser = view;
    // The debouncing listener drops further clicks until the main thread has run once after the
    // last one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked receives the clicked view and must tell rows apart by its id.
        target.onViewClicked(p0);
      }
    });
    // These four views are bound without click handling.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.checkUpdateText = Utils.findRequiredViewAsType(source, R.id.check_update_text, "field 'checkUpdateText'", TextView.class);
    target.checkUpdateRightArrow = Utils.findRequiredViewAsType(source, R.id.check_update_right_arrow, "field 'checkUpdateRightArrow'", ImageView.class);
    target.pbCheckUpdateLoading = Utils.findRequiredViewAsType(source, R.id.pb_check_update_loading, "field 'pbCheckUpdateLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_apps, "field 'rlApps' and method 'onViewClicked'");
    target.rlApps = Utils.castView(view, R.id.rl_apps, "field 'rlApps'", RelativeLayout.class);
    viewRlApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_article_save, "field 'rlArticleSave' and method 'onViewClicked'");
    target.rlArticleSave = Utils.castView(view, R.id.rl_article_save, "field 'rlArticleSave'", RelativeLayout.class);
    viewRlArticleSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bible_calendar, "field 'rlBibleCalendar' and method 'onViewClicked'");
    target.rlBibleCalendar = Utils.castView(view, R.id.rl_bible_calendar, "field 'rlBibleCalendar'", RelativeLayout.class);
    viewRlBibleCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check_update, "field 'rlCheckUpdate' and method 'onViewClicked'");
    target.rlCheckUpdate = Utils.castView(view, R.id.rl_check_update, "field 'rlCheckUpdate'", RelativeLayout.class);
    viewRlCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback_item, "field 'rlFeedbackItem' and method 'onViewClicked'");
    target.rlFeedbackItem = Utils.castView(view, R.id.rl_feedback_item, "field 'rlFeedbackItem'", RelativeLayout.class);
    viewRlFeedbackItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // R.id.rlSetting differs from R.id.rl_setting below; this one fills the rlSetting field, and
    // its view is kept in viewContact.
    view = Utils.findRequiredView(source, R.id.rlSetting, "field 'rlSetting' and method 'onViewClicked'");
    target.rlSetting = Utils.castView(view, R.id.rlSetting, "field 'rlSetting'", RelativeLayout.class);
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row and the two after it are bound for clicks only, with no field in the fragment.
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
    viewRlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "method 'onViewClicked'");
    viewRlDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change, "method 'onViewClicked'");
    viewRlChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above catches any later call.
    this.target = null;

    // Fields are nulled so the fragment holds no views after unbind.
    target.ivUser = null;
    target.tvName = null;
    target.checkUpdateText = null;
    target.checkUpdateRightArrow = null;
    target.pbCheckUpdateLoading = null;
    target.rlApps = null;
    target.rlArticleSave = null;
    target.rlBibleCalendar = null;
    target.rlCheckUpdate = null;
    target.rlFeedbackItem = null;
    target.rlSetting = null;

    // Detaching the listeners drops their reference to the fragment, so views that outlive it
    // don't keep it reachable.
    viewRlSetting.setOnClickListener(null);
    viewRlSetting = null;
    viewRlApps.setOnClickListener(null);
    viewRlApps = null;
    viewRlArticleSave.setOnClickListener(null);
    viewRlArticleSave = null;
    viewRlFeedbackItem.setOnClickListener(null);
    viewRlFeedbackItem = null;
    viewRlBibleCalendar.setOnClickListener(null);
    viewRlBibleCalendar = null;
    viewIvUser.setOnClickListener(null);
    viewIvUser = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewRlDownload.setOnClickListener(null);
    viewRlDownload = null;
    viewRlCheckUpdate.setOnClickListener(null);
    viewRlCheckUpdate = null;
    viewRlChange.setOnClickListener(null);
    viewRlChange = null;
  }
}

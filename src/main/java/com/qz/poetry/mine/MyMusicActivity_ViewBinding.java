/*
 * Binds MyMusicActivity's views from a root view and sends clicks on three of them to the
 * activity's onClick, then undoes all of it in unbind. The constructor finds each required view by
 * id, casts it to the field's type and stores it on the target. The clickable views are also kept
 * here so unbind can detach their listeners after it has nulled the activity's fields. Because
 * unbind clears the target reference first, a second call throws instead of running again.
 */
package com.qz.poetry.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;

public class MyMusicActivity_ViewBinding implements Unbinder {
  private MyMusicActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the two View fields below serve the
   * same purpose.
   */
  private View view2131230890;

  private View view2131230957;

  private View view2131231240;

  @UiThread
  public MyMusicActivity_ViewBinding(MyMusicActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMusicActivity_ViewBinding(final MyMusicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or has another type; the quoted
    // description names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_song_sheet, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_collection, "field 'collection' and method 'onClick'");
    target.collection = Utils.castView(view, R.id.fl_collection, "field 'collection'", FrameLayout.class);
    view2131230890 = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first has been
    // handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.songSheet = Utils.findRequiredViewAsType(source, R.id.cb_song_sheet, "field 'songSheet'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'setting' and method 'onClick'");
    target.setting = Utils.castView(view, R.id.iv_setting, "field 'setting'", ImageView.class);
    view2131230957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'finish' and method 'onClick'");
    target.finish = Utils.castView(view, R.id.tv_finish, "field 'finish'", TextView.class);
    view2131231240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.content_loading_view, "field 'loading'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMusicActivity target = this.target;
    // Checked before anything is nulled, so a repeated unbind throws and never touches fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.collection = null;
    target.songSheet = null;
    target.setting = null;
    target.finish = null;
    target.loading = null;

    view2131230890.setOnClickListener(null);
    view2131230890 = null;
    view2131230957.setOnClickListener(null);
    view2131230957 = null;
    view2131231240.setOnClickListener(null);
    view2131231240 = null;
  }
}

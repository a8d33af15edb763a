/*
 * Connects DataDialogFragment's thirteen annotated fields to their views. The constructor looks up
 * each required id in source and assigns the view to its field, and unbind sets every one back to
 * null, after which the fields read as null.
 */
package com.qz.poetry.mine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qz.poetry.R;

public class DataDialogFragment_ViewBinding implements Unbinder {
  private DataDialogFragment target;

  @UiThread
  public DataDialogFragment_ViewBinding(DataDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the inflated layout or its view has
    // another type; the quoted text names the field in that message.
    target.yearTextView = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'yearTextView'", TextView.class);
    target.monthTextView = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'monthTextView'", TextView.class);
    target.englishMonthTextView = Utils.findRequiredViewAsType(source, R.id.tv_emonth, "field 'englishMonthTextView'", TextView.class);
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'dayTextView'", TextView.class);
    target.lunarYearTextView = Utils.findRequiredViewAsType(source, R.id.tv_lunar_year, "field 'lunarYearTextView'", TextView.class);
    target.weekTextView = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'weekTextView'", TextView.class);
    target.dayInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_lunar_day, "field 'dayInfoTextView'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'content'", LinearLayout.class);
    target.tip1TextView = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tip1TextView'", TextView.class);
    target.tip2TextView = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tip2TextView'", TextView.class);
    target.tip3TextView = Utils.findRequiredViewAsType(source, R.id.tv_tip3, "field 'tip3TextView'", TextView.class);
    // tv_share is the same view that onCreateView already found by id and gave a click listener;
    // binding only stores it in the field.
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataDialogFragment target = this.target;
    // A second unbind fails here, because the first call cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is cleared, one for one.
    target.yearTextView = null;
    target.monthTextView = null;
    target.englishMonthTextView = null;
    target.dayTextView = null;
    target.lunarYearTextView = null;
    target.weekTextView = null;
    target.dayInfoTextView = null;
    target.content = null;
    target.tip1TextView = null;
    target.tip2TextView = null;
    target.tip3TextView = null;
    target.tv_share = null;
    target.ll_bg = null;
  }
}

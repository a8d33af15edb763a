/*
 * Binds a ModifyUserNameDialog to the views under a source view. It fills the dialog's text input
 * field and sends clicks on three views (clear input, cancel, confirm) to the dialog's single
 * onViewClicked handler. The handler receives the clicked view, so it can tell the three apart.
 * The constructor does all the binding, and unbind() undoes it once by clearing the field and
 * every listener.
 */
package com.qz.poetry.widget;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;

/**
 * @filename: ModifyUserNameDialog_ViewBinding
 * @introduction: 修改用户名弹窗
 */
public class ModifyUserNameDialog_ViewBinding implements Unbinder {
    private ModifyUserNameDialog target;

    /**
     * Each clickable view is kept here so that unbind() can remove its listener later.
     */
    private View view7f080176;
    private View view7f0801fc;
    private View view7f0801ff;

    @UiThread
    public ModifyUserNameDialog_ViewBinding(final ModifyUserNameDialog target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView and findRequiredViewAsType fail during binding when the id is
        // missing from the layout, not later on first use.
        target.mEtInputUserName = Utils.findRequiredViewAsType(source, R.id.et_input_userName, "field 'mEtInputUserName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_delete_inputText, "method 'onViewClicked'");
        view7f080176 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on confirm reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view7f0801fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        view7f0801ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyUserNameDialog target = this.target;
        // target is cleared before the views are released, so a second unbind() call throws here
        // instead of working on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtInputUserName = null;

        view7f080176.setOnClickListener(null);
        view7f080176 = null;
        view7f0801fc.setOnClickListener(null);
        view7f0801fc = null;
        view7f0801ff.setOnClickListener(null);
        view7f0801ff = null;
    }
}

/*
 * Binds a ModifyUserSexDialog to two option views and sends clicks on either one to the dialog's
 * onViewClicked with the clicked view. The constructor attaches debounced listeners, and unbind()
 * detaches them. After unbind() the dialog no longer receives clicks, and a second unbind() call
 * throws.
 */
package com.qz.poetry.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;

/**
 * @filename: ModifyUserSexDialog_ViewBinding
 * @introduction: 修改用户性别
 */
public class ModifyUserSexDialog_ViewBinding implements Unbinder {
    private ModifyUserSexDialog target;

    /**
     * The two option views are kept so that unbind() can remove their listeners.
     */
    private View view7f080222;
    private View view7f080223;

    @UiThread
    public ModifyUserSexDialog_ViewBinding(final ModifyUserSexDialog target, View source) {
        this.target = target;

        View view;
        // The view is looked up as required, so the layout must contain both option ids or binding
        // fails.
        view = Utils.findRequiredView(source, R.id.tv_select_boy, "method 'onViewClicked'");
        view7f080222 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_girl, "method 'onViewClicked'");
        view7f080223 = view;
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
        ModifyUserSexDialog target = this.target;
        // The null check on target is what stops a second unbind().
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view7f080222.setOnClickListener(null);
        view7f080222 = null;
        view7f080223.setOnClickListener(null);
        view7f080223 = null;
    }
}

/*
 * Fills the four view fields of a PreacherMusicActivity from a root view, sends clicks on the
 * play-list and play-all views to its onClick, and undoes both in unbind. The constructor keeps
 * the two clickable views in its own fields because the activity has no fields for them. unbind
 * works once: it clears the activity's fields and removes those listeners.
 */
package com.qz.poetry.sermon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PreacherMusicActivity_ViewBinding implements Unbinder {
    private PreacherMusicActivity target;

    private View view7f080219;

    private View view7f080218;

    @UiThread
    public PreacherMusicActivity_ViewBinding(PreacherMusicActivity target) {
        // Without an explicit root, the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreacherMusicActivity_ViewBinding(final PreacherMusicActivity target, View source) {
        this.target = target;

        View view;
        target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'multipleStatusView'", MultipleStatusView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        // Bound only for its click, so this binding's own field is the only reference unbind can
        // reach.
        view = Utils.findRequiredView(source, R.id.tv_play_list, "method 'onClick'");
        view7f080219 = view;
        // The debouncing listener drops taps that follow a click in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'onClick'");
        view7f080218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreacherMusicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multipleStatusView = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.title = null;

        // The listeners capture the activity, so they are removed before the references are
        // dropped.
        view7f080219.setOnClickListener(null);
        view7f080219 = null;
        view7f080218.setOnClickListener(null);
        view7f080218 = null;
    }
}

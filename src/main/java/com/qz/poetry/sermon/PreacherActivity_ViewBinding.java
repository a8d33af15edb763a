/*
 * Fills the four view fields of a PreacherActivity from a root view and clears them again in
 * unbind; no listeners are attached.
 */
package com.qz.poetry.sermon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.qz.poetry.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PreacherActivity_ViewBinding implements Unbinder {
    private PreacherActivity target;

    @UiThread
    public PreacherActivity_ViewBinding(PreacherActivity target) {
        // Without an explicit root, the activity window's decor view is searched, so the
        // activity's content must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreacherActivity_ViewBinding(PreacherActivity target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or the view has another type, so a layout
        // lacking any of these four views fails at bind time.
        target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multiple_status_view, "field 'multipleStatusView'", MultipleStatusView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreacherActivity target = this.target;
        // unbind works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multipleStatusView = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.title = null;
    }
}

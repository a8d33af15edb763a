/*
 * Binds a PlayerViewFragment's views from a given root view, sends clicks on three views to its
 * onViewClicked, and undoes both in unbind. The constructor stores the disc view and two image
 * views in the fragment's fields and keeps the three clickable views in its own fields. unbind
 * works once: it clears the fragment's fields and removes those listeners.
 */
package com.qz.poetry.player.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qz.poetry.R;
import com.qz.poetry.widget.PlayerDiscView;

public class PlayerViewFragment_ViewBinding implements Unbinder {
    private PlayerViewFragment target;

    private View view7f08014f;

    private View view7f080151;

    private View view7f080152;

    @UiThread
    public PlayerViewFragment_ViewBinding(final PlayerViewFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing from source or the view has another
        // type, so a layout change fails at bind time rather than later.
        target.mPlayerDiscView = Utils.findRequiredViewAsType(source, R.id.playerDiscView4, "field 'mPlayerDiscView'", PlayerDiscView.class);
        view = Utils.findRequiredView(source, R.id.playerCollection, "field 'mPlayerCollection' and method 'onViewClicked'");
        target.mPlayerCollection = Utils.castView(view, R.id.playerCollection, "field 'mPlayerCollection'", ImageView.class);
        // The view is kept so unbind can detach its listener; the target field alone would not
        // cover playerDisc, which has no field.
        view7f08014f = view;
        // The debouncing listener drops taps that follow a click in quick succession, so a rapid
        // burst does not call onViewClicked repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.playerDownland, "field 'playerDownland' and method 'onViewClicked'");
        target.playerDownland = Utils.castView(view, R.id.playerDownland, "field 'playerDownland'", ImageView.class);
        view7f080151 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.playerDisc, "method 'onViewClicked'");
        view7f080152 = view;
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
        PlayerViewFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerDiscView = null;
        target.mPlayerCollection = null;
        target.playerDownland = null;

        // Each anonymous listener captures the fragment, so removing them stops longer-lived views
        // from keeping it reachable.
        view7f08014f.setOnClickListener(null);
        view7f08014f = null;
        view7f080151.setOnClickListener(null);
        view7f080151 = null;
        view7f080152.setOnClickListener(null);
        view7f080152 = null;
    }
}

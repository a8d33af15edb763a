/*
 * Base for activities. onCreate sets the layout from getLayoutId, binds ButterKnife views and
 * stores the context. It registers with the default EventBus only when some app class in the
 * hierarchy declares an @Subscribe method, and only then calls init, so init can already use bound
 * views and receive events. onDestroy undoes both the registration and the binding.
 */
package com.qz.poetry;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout, binds the views, then calls {@link #init()}. A subclass with @Subscribe methods
 * is registered with EventBus while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        mContext = this;
        if (hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mUnbinder.unbind();
    }

    /**
     * EventBus refuses to register an object without @Subscribe methods.
     */
    static boolean hasSubscriber(Object subscriber) {
        // Walks from the runtime class up through its superclasses and stops at the first name
        // starting with "android", which also matches androidx classes, so only app classes are
        // scanned. getDeclaredMethods includes private methods too.
        for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().startsWith("android")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}

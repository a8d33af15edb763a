package com.qz.poetry;

import com.qz.poetry.server.PoetryServer;
import com.qz.poetry.utils.SharedPreUtils;

import java.lang.reflect.Field;

/**
 * What every screen test starts from: the stand-in server running, no stored user, and the
 * bindings' click debouncer on (a click that ends a test leaves it off, since its re-enable is
 * dropped with that test's main-looper queue).
 */
public final class TestSetup {

    private TestSetup() {
    }

    public static void reset() {
        PoetryServer.start();
        SharedPreUtils.getInstance().sharedPreClear();
        App.setIsLogin(false);
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

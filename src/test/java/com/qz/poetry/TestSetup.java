package com.qz.poetry;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaCommunicationManager;
import android.os.Build;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;

import com.qz.poetry.server.PoetryServer;
import com.qz.poetry.utils.SharedPreUtils;
import com.zenlanex.common_player.client.MusicManager;
import com.zenlanex.common_player.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // sharedPreClear drops the stored user, but the in-memory login flag has to be reset on
        // its own.
        App.setIsLogin(false);
        try {
            // The field is static, so it is set with a null target. The AssertionError is raised
            // if ButterKnife's class or field cannot be found.
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The player bar's MusicManager gets no media-browser binder in a test that doesn't bind the player. */
    public static void noPlayer() {
        // Must run before the activity is created. It makes bindService to MusicService fail
        // instead of hang.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
    }

    /**
     * Binds the player as App would, for the stand-in's tracks; the media session runs in-process
     * (see MusicManagerTest). Gives the SDK_INT that {@link #disconnectPlayer} restores.
     */
    public static int connectPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSystemService(MediaCommunicationManager.class);
        // Kept so disconnectPlayer can restore it. The caller must pass it back, or every later
        // test runs with SDK 19.
        int sdk = Build.VERSION.SDK_INT;
        // Everything built from here until disconnectPlayer, the session and MusicManager's
        // callbacks included, sees SDK_INT 19.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        // a new singleton, without the listeners of earlier tests' screens
        ReflectionHelpers.setStaticField(MusicManager.class, "INSTANCE", null);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        // The service is created in this process, and its onBind binder is handed to whoever binds
        // MusicService's component.
        MusicService service = Robolectric.buildService(MusicService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(bind));
        // The shadow player knows only the sources registered here. Tracks 1 to 1027 each last
        // 60000 ms and prepare with no delay.
        for (int id = 1; id <= 1027; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PoetryServer.start() + "/files/audio/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        MusicManager.getInstance().init(app);
        // At most 100 idles; if the browser never connects, the assertion below fails.
        for (int i = 0; i < 100 && !MusicManager.getInstance().isConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(MusicManager.getInstance().isConnected());
        return sdk;
    }

    /** Its callbacks were made for SDK 19: the next test gets a new singleton. */
    public static void disconnectPlayer(int sdk) {
        // Disconnects while SDK_INT is still 19, the value its callbacks were made for.
        MusicManager.getInstance().disconnect();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        ReflectionHelpers.setStaticField(MusicManager.class, "INSTANCE", null);
    }

    /** Runs the step with the app's requests sent to a closed port: the server out of reach. */
    public static void offline(Runnable step) {
        // Nothing listens on port 1, so every request fails at once.
        pointedAt("http://127.0.0.1:1", step);
    }

    /** Runs the step with every request of the app answered with this status and body. */
    public static void answering(int status, String body, Runnable step) throws IOException {
        // Port 0 lets the system pick a free port; the backlog of 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the UTF-8 body.
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        try {
            pointedAt("http://127.0.0.1:" + server.getAddress().getPort(), step);
        } finally {
            // stop(0) waits for no exchange; it runs even when the step throws.
            server.stop(0);
        }
    }

    private static void pointedAt(String to, Runnable step) {
        String server = PoetryServer.start();
        System.setProperty("poetry.server", to);
        try {
            step.run();
        } finally {
            System.setProperty("poetry.server", server);
        }
    }
}

package com.qz.poetry;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qz.poetry.server.PoetryServer;
import com.zenlanex.common_player.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric (not one of the tests): starts the server stand-in and
 * points the app at it, creates App, launches the launcher activity and prints the texts its screen
 * shows, top to bottom.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        PoetryServer.start();
        // the host has no media-browser binder to give the player bar's MusicManager
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the first page of the shown list comes from the server stand-in: wait for it (at most 10 s)
        RecyclerView list = controller.get().findViewById(R.id.rv_content);
        for (int i = 0; i < 100 && list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + controller.get().getTitle() + " ==");
        print(root);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}

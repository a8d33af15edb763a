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
 * shows, top to bottom, for each tab of the bottom bar.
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
        // setup() runs create, start and resume, and the views are attached before the loop reads
        // them.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = controller.get().findViewById(R.id.ll_tab);
        View root = controller.get().getWindow().getDecorView();
        for (int t = 0; t < tabs.getChildCount(); t++) {
            tabs.getChildAt(t).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // the shown lists' first pages come from the server stand-in: wait for them (at most 10 s)
            for (int i = 0; i < 100 && !loaded(root); i++) {
                Thread.sleep(100);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            // A RecyclerView binds its rows only in layout, so without this measure at 1080×1920
            // the rows' texts would not be printed.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("== " + controller.get().getTitle() + ": " + ((TextView) tabs.getChildAt(t)).getText() + " ==");
            print(root);
        }
    }

    /**
     * True when every shown RecyclerView has an item or no adapter. Hidden lists and views that
     * are not lists count as loaded, so a shown list that stays empty costs the full wait.
     */
    private static boolean loaded(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            // Does not go into the list's own children.
            return ((RecyclerView) view).getAdapter() == null || ((RecyclerView) view).getAdapter().getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!loaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Depth-first in tree order, which is top to bottom for these screens. A view that is
     * INVISIBLE or GONE hides its whole subtree, and empty texts are skipped.
     */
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

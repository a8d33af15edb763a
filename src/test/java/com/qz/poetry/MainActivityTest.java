/*
 * Robolectric check that the application class is App and that the main activity starts with a
 * three-tab bottom bar, labelled in order, and a player-bar container. The music service is made
 * unbindable before setup, and the activity is taken through its full lifecycle at the end.
 */
package com.qz.poetry;

import android.content.ComponentName;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qz.poetry.server.PoetryServer;
import com.zenlanex.common_player.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAppAndShowsTheBottomBar() {
        PoetryServer.start(); // the first tab loads from the server
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // the host has no media-browser binder to give the player bar's MusicManager
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
        // setup() runs create, start and resume, so both bars are inflated by the time the
        // assertions run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        LinearLayout bar = activity.findViewById(R.id.ll_tab);
        // Exactly three children: a new tab would need its own label assertion here.
        assertEquals(3, bar.getChildCount());
        assertEquals("首页", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("讲道", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("我的", ((TextView) bar.getChildAt(2)).getText().toString());
        // Only the player-bar container's presence is checked, not its content.
        assertNotNull(activity.findViewById(R.id.fl_player_bar));
        controller.pause().stop().destroy(); // the bar leaves MusicManager's listeners
    }
}

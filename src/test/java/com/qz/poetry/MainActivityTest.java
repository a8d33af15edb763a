package com.qz.poetry;

import android.content.ComponentName;
import android.widget.LinearLayout;

import com.zenlanex.common_player.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAppAndShowsTheBottomBar() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // the host has no media-browser binder to give the player bar's MusicManager
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        LinearLayout bar = activity.findViewById(R.id.ll_tab);
        assertNotNull(bar);
        assertNotNull(activity.findViewById(R.id.fl_player_bar));
        controller.pause().stop().destroy(); // the bar leaves MusicManager's listeners
    }
}

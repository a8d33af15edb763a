package com.qz.poetry;

import android.widget.LinearLayout;

import com.qz.poetry.server.PoetryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAppAndShowsTheBottomBar() {
        PoetryServer.start(); // the first tab loads from the server
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout bar = activity.findViewById(R.id.ll_tab);
        assertNotNull(bar);
        assertNotNull(activity.findViewById(R.id.fl_player_bar));
    }
}

/*
 * Drives the sermon tab of the main screen, and the browse screens reached from it, through
 * Robolectric, checking list paging, failed loads, playback handed to MusicManager and the queue
 * sheet. Lists fill from network answers on other threads, so every check goes through waitFor,
 * which keeps running the main looper and sleeping until the condition holds. Tests that connect a
 * player keep the returned value in sdk so tearDown can disconnect it. Helpers read the intents
 * that clicks started from the application's shadow, and row forces a layout so a RecyclerView
 * position has a view.
 */
package com.qz.poetry.sermon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qz.poetry.App;
import com.qz.poetry.MainActivity;
import com.qz.poetry.R;
import com.qz.poetry.TestSetup;
import com.qz.poetry.dialog.PlayListDialog;
import com.qz.poetry.dialog.PromptDialog;
import com.qz.poetry.entity.PlayListInfo;
import com.qz.poetry.home.PlayListActivity;
import com.qz.poetry.player.PlayerActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenlanex.common_player.client.MusicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 讲道 tab and the preacher / organization / category screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SermonTest {

    /**
     * Holds what TestSetup.connectPlayer returned; it stays 0 in tests that call noPlayer instead.
     */
    private int sdk;

    @Before
    public void setUp() {
        // Runs before every test, ahead of any noPlayer or connectPlayer call the test makes.
        TestSetup.reset();
    }

    @After
    public void tearDown() {
        // Only tests that connected a player set sdk, so zero means there is nothing to
        // disconnect.
        if (sdk != 0) {
            TestSetup.disconnectPlayer(sdk);
        }
    }

    /** Opens the 讲道 tab of the main screen and returns its view. */
    private View sermonTab(MainActivity a) {
        ((ViewGroup) a.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
        // The click's fragment transaction is run by the main looper, so idling first lets the
        // SermonFragment appear among the manager's fragments.
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SermonFragment) {
                return f.getView();
            }
        }
        // Reached when no attached fragment is a SermonFragment, failing the test.
        throw new AssertionError("no 讲道 tab");
    }

    @Test
    public void tabPagesHotTracksToTheEnd() {
        // No player is connected; the test checks only the list and its paging.
        TestSetup.noPlayer();
        View tab = sermonTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView rv = tab.findViewById(R.id.rv_content);
        SmartRefreshLayout srl = tab.findViewById(R.id.srl_refresh);
        // The first page gives 20 rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        assertEquals("什么是福音", text(row(rv, 0), R.id.tv_name));
        assertEquals("认识福音", text(row(rv, 0), R.id.tv_album_name));
        // a refresh and a load-more that fail end their spinners; the next load-more brings the failed page
        failing(srl, srl::autoRefresh);
        failing(srl, srl::autoLoadMore);
        // autoLoadMore returns true when it starts a load; the page that failed before now
        // arrives, so 20 + 7 gives 27 rows.
        assertTrue(srl.autoLoadMore());
        waitFor(() -> rv.getAdapter().getItemCount() == 27);
        assertEquals("论忧虑", text(row(rv, 20), R.id.tv_name));
        // tv_num is one-based: row index 20 shows "21".
        assertEquals("21", text(row(rv, 20), R.id.tv_num));
        // The further page is empty and ends paging, so the count stays at 27.
        loadToEnd(srl);
        assertEquals(27, rv.getAdapter().getItemCount());
        // a refresh starts again from the first page, and paging with it
        assertTrue(srl.autoRefresh());
        // Waiting for state None as well keeps the next autoLoadMore from starting while the
        // refresh still runs; the count falls back to 20 because the refresh replaces the list
        // with the first page.
        waitFor(() -> rv.getAdapter().getItemCount() == 20 && srl.getState() == RefreshState.None);
        assertTrue(srl.autoLoadMore());
        waitFor(() -> rv.getAdapter().getItemCount() == 27);
    }

    @Test
    public void tabPlaysRowsAndAllAndOpensTheQueue() {
        // The returned value is kept in sdk for tearDown.
        sdk = TestSetup.connectPlayer();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = sermonTab(a);
        RecyclerView rv = tab.findViewById(R.id.rv_content);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // MusicManager is a singleton shared with the screens, so its current media id shows what
        // each tap played.
        MusicManager mm = MusicManager.getInstance();
        row(rv, 2).performClick(); // the first tap hands the list to the player
        // Ids on this page run from 1001 in row order, so row n is 1001 + n and row 2 is "1003".
        waitFor(() -> "1003".equals(mm.getCurrentPlayMediaId()) && mm.isPlaying());
        row(rv, 4).performClick(); // a later one plays the row within that list
        waitFor(() -> "1005".equals(mm.getCurrentPlayMediaId()) && mm.isPlaying());
        // The queue holds the whole 20-row page handed over by the first tap.
        assertEquals(20, mm.getQueue().size());
        // after another screen's list took the player, a tap here plays its row again
        Intent other = new Intent().putExtra("id", 2).putExtra("type", 1).putExtra("name", "李保罗");
        RecyclerView prv = Robolectric.buildActivity(PreacherMusicActivity.class, other).setup().get().findViewById(R.id.rv_content);
        waitFor(() -> prv.getAdapter().getItemCount() == 8);
        row(prv, 0).performClick();
        // Row 0 there is "1006", and the player now holds that screen's list.
        waitFor(() -> "1006".equals(mm.getCurrentPlayMediaId()));
        row(rv, 9).performClick();
        // Row 9 maps to 1010 by the 1001 + n rule; the tap must hand the tab's list back to the
        // player.
        waitFor(() -> "1010".equals(mm.getCurrentPlayMediaId()) && mm.isPlaying());
        tab.findViewById(R.id.tv_play_all).performClick();
        // Play all starts PlayerActivity with all 20 ids from index 0, as played checks.
        assertEquals(range(1001, 20), played());
        idle(); // ButterKnife takes clicks again once the main looper has run
        tab.findViewById(R.id.tv_play_list).performClick();
        idle();
        // The sheet is found by its fragment tag once the looper has run the show transaction.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(PlayListDialog.FRAGMENT_TAG));
    }

    @Test
    public void barAndQueueSheetFollowTheQueueAnotherScreenPlaysAndItsClear() {
        sdk = TestSetup.connectPlayer();
        // Empties the stored queue table so later checks see only what this test stores.
        App.getDaoSession().getPlayListInfoDao().deleteAll();
        MusicManager mm = MusicManager.getInstance();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop(); // 首页 → an album page
        // An album screen opened with type 2 and id 1 lists 4 rows.
        ActivityController<PlayListActivity> album = Robolectric.buildActivity(PlayListActivity.class,
                new Intent().putExtra("type", 2).putExtra("id", 1)).setup();
        RecyclerView rows = album.get().findViewById(R.id.rv_content);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        row(rows, 1).performClick();
        // Ids in this album run 1 to 4, so row 1 is "2".
        waitFor(() -> "2".equals(mm.getCurrentPlayMediaId()) && mm.isPlaying());
        assertEquals(range(1, 4), sheet(album.get(), album.get().findViewById(R.id.tv_play_list), 4));
        // two rows deleted before either result arrives
        RecyclerView queue = ((DialogFragment) album.get().getSupportFragmentManager().findFragmentByTag(PlayListDialog.FRAGMENT_TAG))
                .getDialog().findViewById(R.id.rv_list);
        // Both deletions are clicked before idling, so they are in flight together.
        row(queue, 2).findViewById(R.id.ivDelete).performClick();
        row(queue, 3).findViewById(R.id.ivDelete).performClick();
        // Only once both finish do 2 rows remain, and the stored table then holds ids 1 and 2.
        waitFor(() -> queue.getAdapter().getItemCount() == 2);
        assertEquals(range(1, 2), App.getDaoSession().getPlayListInfoDao().loadAll().stream().map(PlayListInfo::getMediaId).collect(Collectors.toList()));
        // Closing the album screen and bringing the main screen back follows a back press.
        album.pause().stop().destroy();
        main.restart().resume();
        idle();
        main.get().findViewById(R.id.iv_play).performClick(); // pause: the bar stores the position
        waitFor(() -> !mm.isPlaying());
        idle();
        // The bar starts PlayerActivity with the stored queue and the index of the current track:
        // media "2" sits at index 1.
        main.get().findViewById(R.id.playbar).performClick();
        Intent player = next(PlayerActivity.class);
        assertEquals(range(1, 2), player.<PlayListInfo>getParcelableArrayListExtra("PlayListInfo").stream()
                .map(PlayListInfo::getMediaId).collect(Collectors.toList()));
        assertEquals(1, player.getIntExtra("playIndex", -1));
        // 讲道 → a row → 播放列表 → 清空 → 确定
        View tab = sermonTab(main.get());
        RecyclerView rv = tab.findViewById(R.id.rv_content);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        row(rv, 0).performClick();
        // Tapping row 0 gives the player the tab's 20 tracks, so the stored queue changes from 1,
        // 2 to 1001 through 1020.
        waitFor(() -> "1001".equals(mm.getCurrentPlayMediaId()));
        assertEquals(range(1001, 20), sheet(main.get(), tab.findViewById(R.id.tv_play_list), 20));
        DialogFragment sheet = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(PlayListDialog.FRAGMENT_TAG);
        // The clear button opens a PromptDialog; idle lets it attach before its confirm button is
        // looked up.
        sheet.getDialog().findViewById(R.id.iv_clear).performClick();
        idle();
        ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(PromptDialog.FRAGMENT_TAG))
                .getView().findViewById(R.id.tv_confirm).performClick();
        // After confirming, the sheet empties, its label shows a count of 0 and the table holds no
        // rows.
        RecyclerView sheetRows = sheet.getDialog().findViewById(R.id.rv_list);
        waitFor(() -> sheetRows.getAdapter().getItemCount() == 0);
        assertEquals("列表循环 (0)", text(sheet.getDialog().findViewById(android.R.id.content), R.id.tv_type));
        assertEquals(0, App.getDaoSession().getPlayListInfoDao().count());
        main.pause().stop().destroy();
    }

    /** Opens the screen's queue sheet (播放列表) once it lists count rows, giving the stored queue's media ids. */
    private static List<String> sheet(FragmentActivity screen, View playList, int count) {
        // The click shows a PlayListDialog whose transaction runs on idle.
        playList.performClick();
        idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(PlayListDialog.FRAGMENT_TAG);
        RecyclerView rows = sheet.getDialog().findViewById(R.id.rv_list);
        // Rows arrive asynchronously, so the label is read only once count rows are shown.
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        assertEquals("列表循环 (" + count + ")", text(sheet.getDialog().findViewById(android.R.id.content), R.id.tv_type));
        // Returns the ids stored in the table, in loadAll order, not the sheet's rows.
        return App.getDaoSession().getPlayListInfoDao().loadAll().stream().map(PlayListInfo::getMediaId).collect(Collectors.toList());
    }

    @Test
    public void eachBrowseTypeLeadsToTracks() {
        // Browsing needs no player.
        TestSetup.noPlayer();
        // preacher 王约翰 → his tracks; organization 城市之光教会 → album 认识福音 → its tracks;
        // category 福音 → 福音初信 → its tracks
        String[][] rows = {{"王约翰", "2张专辑 · 10首讲道"}, {"城市之光教会", "2张专辑", "认识福音", "5首讲道"},
                {"福音", "9首讲道", "福音初信", "5首讲道"}};
        // The preacher has two albums of 5, ids 1001 to 1005 and 1019 to 1023, 10 tracks in all.
        List<String> preacher = range(1001, 5);
        preacher.addAll(range(1019, 5));
        List<?>[] tracks = {preacher, range(1001, 5), range(1001, 5)};
        String[] titles = {"讲员", "机构", "类别"};
        // type 1 to 3 picks tv_type1 to tv_type3 and the matching entry of rows, tracks and
        // titles.
        for (int type = 1; type <= 3; type++) {
            // A fresh main screen for each type; the tab's type button starts PreacherActivity.
            sermonTab(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(new int[]{R.id.tv_type1, R.id.tv_type2, R.id.tv_type3}[type - 1]).performClick();
            Activity screen = open(PreacherActivity.class);
            assertEquals(titles[type - 1], text(screen.findViewById(android.R.id.content), R.id.tv_title));
            String[] expect = rows[type - 1];
            // Entries come in name and subtitle pairs; for the 4-entry types a second pass opens
            // SermonListActivity titled with the name tapped in the first pass.
            for (int i = 0; i < expect.length; i += 2) {
                if (i > 0) {
                    screen = open(SermonListActivity.class);
                    assertEquals(expect[i - 2], text(screen.findViewById(android.R.id.content), R.id.tv_title));
                }
                RecyclerView rv = screen.findViewById(R.id.rv_content);
                waitFor(() -> rv.getAdapter().getItemCount() > 0);
                assertEquals(expect[i], text(row(rv, 0), R.id.tv_name));
                assertEquals(expect[i + 1], text(row(rv, 0), R.id.tv_album_name));
                // The started screen is picked up by open on the next pass or after the loop.
                row(rv, 0).performClick();
                SmartRefreshLayout srl = screen.findViewById(R.id.srf_refresh);
                // A failed load-more on each browse screen must still end its spinner.
                failing(srl, srl::autoLoadMore);
            }
            screen = open(PreacherMusicActivity.class);
            // The track screen is titled with the name of the last row tapped.
            assertEquals(expect[expect.length - 2], text(screen.findViewById(android.R.id.content), R.id.tv_title));
            RecyclerView rv = screen.findViewById(R.id.rv_content);
            int count = tracks[type - 1].size();
            waitFor(() -> rv.getAdapter().getItemCount() == count);
            SmartRefreshLayout srl = screen.findViewById(R.id.srf_refresh);
            failing(srl, srl::autoLoadMore);
            // After the failed load-more and the empty last page, the count must still equal the
            // track list's size.
            loadToEnd(srl);
            assertEquals(count, rv.getAdapter().getItemCount());
            screen.findViewById(R.id.tv_play_all).performClick();
            assertEquals(tracks[type - 1], played());
        }
    }

    /** Loads more as a pull-up does: the empty page after the last one ends loading (no more data). */
    private static void loadToEnd(SmartRefreshLayout srl) {
        // Starts only from state None, when autoLoadMore can begin a load.
        waitFor(() -> srl.getState() == RefreshState.None);
        assertTrue(srl.autoLoadMore());
        TextView footer = (TextView) srl.getRefreshFooter().getView();
        // The footer shows this text once the empty page has set no more data.
        waitFor(() -> "没有更多数据了".equals(footer.getText().toString()));
        waitFor(() -> srl.getState() == RefreshState.None);
        // With no more data set, autoLoadMore refuses and returns false.
        assertFalse(srl.autoLoadMore());
    }

    /** Starts a pull whose request fails on the network (the server out of reach) and waits for its spinner to end. */
    private static void failing(SmartRefreshLayout srl, BooleanSupplier pull) {
        waitFor(() -> srl.getState() == RefreshState.None);
        // The pull runs inside TestSetup.offline so its request fails on the network.
        TestSetup.offline(() -> {
            assertTrue(pull.getAsBoolean());
            // Waiting inside the block keeps the request's failure within the offline period.
            waitFor(() -> srl.getState() == RefreshState.None);
        });
    }

    /** Builds the activity the last click started, checking its class. */
    private static Activity open(Class<? extends Activity> c) {
        return Robolectric.buildActivity(c, next(c)).setup().get();
    }

    private static Intent next(Class<?> c) {
        // The shadow hands back started intents oldest first and consumes each one; with none left
        // it returns null and getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The media ids of the list the last click handed to the player screen, from index 0. */
    private static List<String> played() {
        Intent intent = next(PlayerActivity.class);
        // The default -1 makes a missing playIndex extra fail.
        assertEquals(0, intent.getIntExtra("playIndex", -1));
        return intent.<PlayListInfo>getParcelableArrayListExtra("PlayListInfo").stream().map(PlayListInfo::getMediaId).collect(Collectors.toList());
    }

    private static List<String> range(int from, int n) {
        // range(1001, 3) gives "1001", "1002", "1003".
        return IntStream.range(from, from + n).mapToObj(String::valueOf).collect(Collectors.toList());
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling only takes effect at the next layout, so the root is measured and laid out at
        // a fixed 1080 × 1920 before the row is looked up.
        rv.scrollToPosition(position);
        View root = rv.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Gives null if the position still has no view after the layout.
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the looper clock by 100 ms, so posts delayed up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, at most about 10 s (network answers come from other threads). */
    static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms real sleep, about 10 s, each also idling the looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more so a timed-out wait fails the test.
        assertTrue(condition.getAsBoolean());
    }
}

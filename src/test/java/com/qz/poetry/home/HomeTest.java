/*
 * Robolectric screen tests for the home tab and the screens it opens, run against PoetryServer.
 * setUp starts each test with no stored user and ButterKnife's click latch open. home builds
 * MainActivity and first makes the music service unbindable, unless the test has connected the
 * player through TestSetup.connectPlayer. In that case tearDown passes the saved SDK_INT to
 * disconnectPlayer. Tests tap rows or views and read the started intents from Robolectric's
 * shadows, and waitFor pumps the main looper while network answers arrive. login, sheet and
 * sheetTracks call the server directly to set up or check what the screens change.
 */
package com.qz.poetry.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qz.poetry.App;
import com.qz.poetry.MainActivity;
import com.qz.poetry.R;
import com.qz.poetry.TestSetup;
import com.qz.poetry.api.Api;
import com.qz.poetry.api.model.Artist;
import com.qz.poetry.api.model.HomeType;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.model.PlayList;
import com.qz.poetry.api.model.Recommend;
import com.qz.poetry.api.result.LoginInfo;
import com.qz.poetry.api.result.PlayListResult;
import com.qz.poetry.api.result.RankResult;
import com.qz.poetry.api.service.IMusic;
import com.qz.poetry.entity.PlayListInfo;
import com.qz.poetry.mine.LoginActivity;
import com.qz.poetry.home.multitype.TopItem;
import com.qz.poetry.player.PlayerActivity;
import com.qz.poetry.server.PoetryServer;
import com.qz.poetry.services.DownloadService;
import com.qz.poetry.utils.SharedPreUtils;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.drakeet.multitype.MultiTypeAdapter;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, player bar, album page and its row menu, rank and song-sheet pages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * token is used by sheetTracks and the direct API calls, uid by sheet; both are set only by
     * login.
     */
    private String token;
    private int uid;
    /**
     * Kept so tearDown can destroy the activity; null when the test never called home.
     */
    private ActivityController<MainActivity> main;
    /**
     * Zero means no player was connected; otherwise it holds the SDK_INT that connectPlayer
     * replaced, for tearDown to restore.
     */
    private int sdk;

    @Before
    public void setUp() {
        PoetryServer.start();
        // Clears any token or uid left in preferences by an earlier test's login.
        SharedPreUtils.getInstance().sharedPreClear();
        App.setIsLogin(false);
        // ButterKnife's click latch, left shut by a test that ended before its re-open ran
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The bar leaves MusicManager's (process-wide) listeners. */
    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Only tests that called connectPlayer set sdk, and only they need the SDK level restored
        // and the singleton dropped.
        if (sdk != 0) {
            TestSetup.disconnectPlayer(sdk);
        }
    }

    /** The main screen with the home tab; without a bound player, its bar gets no media-browser binder. */
    private MainActivity home() {
        // A test that connected the player keeps its binding, so the service is only made
        // unbindable while sdk is still 0.
        if (sdk == 0) {
            TestSetup.noPlayer();
        }
        // Stored in the field before returning so tearDown can reach it; a second call would
        // replace the stored activity.
        return (this.main = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    @Test
    public void homeShowsTheShelfAndOpensTilesMoreAndSearch() {
        MainActivity main = home();
        RecyclerView rv = main.findViewById(R.id.rv_content);
        // More than one item means the shelf has arrived from the server; item 0 is the top row.
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        List<?> items = ((MultiTypeAdapter) rv.getAdapter()).getItems();
        assertTrue(items.get(0) instanceof TopItem);
        // Section headers are plain strings in the adapter list, and the item right after each
        // header is that section's first entry.
        int artists = items.indexOf("歌手"), recommends = items.indexOf("推荐");
        assertEquals("赞美诗歌", ((HomeType) items.get(2)).getTitle());
        assertEquals("约书亚", ((Artist) items.get(artists + 1)).getName());
        assertEquals("奇异恩典", ((Recommend) items.get(recommends + 1)).getName());

        // An artist tile opens PlayListActivity with type 1, a recommendation with type 2, and the
        // first section's more link opens SortActivity with type 5.
        Intent tile = clickRow(main, rv, artists + 1, 0);
        assertEquals(PlayListActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals(1, tile.getIntExtra("type", 0));
        assertEquals(2, clickRow(main, rv, recommends + 1, 0).getIntExtra("type", 0));
        Intent more = clickRow(main, rv, 1, R.id.tv_more);
        assertEquals(SortActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(5, more.getIntExtra("type", 0));
        main.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadMoreIsRetriedFromTheFirstPage() {
        MainActivity main = home();
        RecyclerView rv = main.findViewById(R.id.rv_content);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        List<?> items = ((MultiTypeAdapter) rv.getAdapter()).getItems();
        // The shelf's size after the first load, to show that neither the retry nor the later
        // load-more adds sections again.
        int shelf = items.size();
        SmartRefreshLayout srl = main.findViewById(R.id.srf_refresh);
        ViewGroup status = main.findViewById(R.id.multiple_status_view);
        // Inside offline every request fails, so the load-more ends on the error view: the status
        // view's last child, once it is a visible TextView.
        TestSetup.offline(() -> {
            assertTrue(srl.autoLoadMore());
            waitFor(() -> status.getChildAt(status.getChildCount() - 1) instanceof TextView
                    && status.getChildAt(status.getChildCount() - 1).getVisibility() == View.VISIBLE);
        });
        status.getChildAt(status.getChildCount() - 1).performClick(); // the error view's retry
        // The retry reloads, and the list is back once the refresh layout is visible and idle.
        waitFor(() -> srl.getVisibility() == View.VISIBLE && srl.getState() == RefreshState.None);
        assertEquals(shelf, items.size()); // the three sections once
        assertTrue(srl.autoLoadMore()); // page 1 again: past the stand-in's 8 albums
        TextView footer = (TextView) srl.getRefreshFooter().getView();
        // Waits for the footer's no-more-data text; nothing may be appended.
        waitFor(() -> "没有更多数据了".equals(footer.getText().toString()));
        assertEquals(shelf, items.size());
    }

    @Test
    public void topRowRankingPagesAndPlaysATappedTrack() {
        // Connects first, so home skips the unbindable step and tearDown restores the SDK level.
        sdk = TestSetup.connectPlayer();
        Intent intent = topEntry(R.id.tv_rank);
        assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());
        // No extras, unlike the song-sheet launches below, which pass type, id and name.
        assertNull(intent.getExtras());
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        RecyclerView rows = rank.findViewById(R.id.rv_content);
        // The first page holds 20 rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        SmartRefreshLayout srl = rank.findViewById(R.id.srl_refresh);
        TestSetup.offline(() -> { // a failed load-more ends, and its page comes with the next one
            assertTrue(srl.autoLoadMore());
            // Idle state means the failed load-more has finished without adding rows.
            waitFor(() -> srl.getState() == RefreshState.None);
        });
        assertTrue(srl.autoLoadMore());
        // The next load-more brings 10 more rows, 30 in all.
        waitFor(() -> rows.getAdapter().getItemCount() == 30);
        // Scrolling and idling lay out position 2 so its view holder exists; without that the
        // lookup could give null.
        rows.scrollToPosition(2);
        idle();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Row 2 is media id 3; the wait covers both the switch and the player reaching the playing
        // state.
        waitFor(() -> "3".equals(MusicManager.getInstance().getCurrentPlayMediaId()) && MusicManager.getInstance().isPlaying());
    }

    @Test
    public void topRowRadioShowsARadiosTracksPagesAndPlaysATappedOne() {
        topRowSort(R.id.tv_radio, "电台", "清晨灵修");
    }

    @Test
    public void topRowAlbumRankingShowsAnAlbumsTracksPagesAndPlaysATappedOne() {
        topRowSort(R.id.tv_album_rank, "专辑排行", "奇异恩典");
    }

    /** The entry's SortActivity: its first list item chosen, that item's tracks (album 1's) paged to the end, row 1 played. */
    private void topRowSort(int entry, String title, String first) {
        Intent intent = topEntry(entry);
        assertEquals(SortActivity.class.getName(), intent.getComponent().getClassName());
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, intent).setup().get();
        RecyclerView types = sort.findViewById(R.id.rv_type), rows = sort.findViewById(R.id.rv_content);
        // Waits for the first page, four rows, before reading the title and the first list item's
        // name.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(title, ((TextView) sort.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(first, ((TextView) types.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        SmartRefreshLayout srl = sort.findViewById(R.id.srl_refresh);
        TextView footer = (TextView) srl.getRefreshFooter().getView();
        // The load-more reaches the end: the footer shows its no-more-data text and the count
        // stays 4.
        assertTrue(srl.autoLoadMore());
        waitFor(() -> "没有更多数据了".equals(footer.getText().toString()));
        assertEquals(4, rows.getAdapter().getItemCount());
        // Here a tapped row opens PlayerActivity with the whole list of 4 and playIndex 1, instead
        // of playing in place as the rank page does.
        rows.getChildAt(1).performClick();
        Intent player = shadowOf(sort).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(4, player.getParcelableArrayListExtra("PlayListInfo").size());
        assertEquals(1, player.getIntExtra("playIndex", -1));
    }

    /** Taps an entry of the home list's top row, giving the activity it started. */
    private Intent topEntry(int id) {
        MainActivity main = home();
        RecyclerView rv = main.findViewById(R.id.rv_content);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        // Position 0 is the top row; the id picks which of its entries is tapped.
        return clickRow(main, rv, 0, id);
    }

    @Test
    public void albumPageShowsItsTracksAndCollectsAndUncollects() {
        // Stores the token and uid the page needs in order to collect.
        login();
        PlayListActivity page = album(3);
        assertEquals("迦南之歌", ((TextView) page.findViewById(R.id.tv_album_name)).getText().toString());
        // Starts from whatever state the server reports, so the test holds however album 3 was
        // left.
        boolean collected = page.findViewById(R.id.iv_collected).getVisibility() == View.VISIBLE;
        for (int i = 0; i < 2; i++) {
            // Each round taps the visible control, waits for it to hide and expects the other one
            // shown; two flips end where the test began.
            View now = page.findViewById(collected ? R.id.iv_collected : R.id.tv_collection);
            now.performClick();
            waitFor(() -> now.getVisibility() != View.VISIBLE);
            collected = !collected;
            assertEquals(View.VISIBLE, page.findViewById(collected ? R.id.iv_collected : R.id.tv_collection).getVisibility());
        }
    }

    @Test
    public void rowMenuAddsATrackToANewSongSheet() {
        login();
        PlayListActivity page = album(2);
        // nanoTime makes the name unique, so it can't match a sheet already on the server.
        String name = "新歌单" + System.nanoTime();
        Dialog sheets = openSongSheets(page);
        // The sheets dialog's tv_add opens the new-sheet dialog, whose own tv_add confirms the
        // name.
        sheets.findViewById(R.id.tv_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        add.findViewById(R.id.tv_add).performClick();
        // Polls the server until the new sheet is in the user's list.
        waitFor(() -> sheet(name) != null);

        // Reopened so the list includes the new sheet; tapping its row adds the track.
        RecyclerView rows = openSongSheets(page).findViewById(R.id.rv_music);
        waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are matched by text, so the sheet is found wherever it sits in the list.
            if (name.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        waitFor(() -> sheetTracks(sheet(name).getId()).size() == 1);
        assertEquals(5, sheetTracks(sheet(name).getId()).get(0).getId()); // album 2's first track
    }

    @Test
    public void barShowsTheStoredTrackAndOpensThePlayer() {
        // The bar reads the stored queue, so the table is emptied and three rows are written, the
        // second one marked playing.
        App.getDaoSession().getPlayListInfoDao().deleteAll();
        for (int i = 0; i < 3; i++) {
            PlayListInfo info = new PlayListInfo();
            info.setMediaId(String.valueOf(i + 1));
            info.setName("歌" + i);
            info.setIsPlaying(i == 1);
            App.getDaoSession().getPlayListInfoDao().insert(info);
        }
        MainActivity main = home();
        TextView name = main.findViewById(R.id.tv_name);
        // The bar names the row flagged as playing.
        waitFor(() -> "歌1".equals(name.getText().toString()));
        main.findViewById(R.id.playbar).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getParcelableArrayListExtra("PlayListInfo").size());
        // The intent carries all 3 rows, the playing row's index 1 and playState 0.
        assertEquals(1, player.getIntExtra("playIndex", -1));
        assertEquals(0, player.getIntExtra("playState", -1));
    }

    @Test
    public void songSheetEditModeRemovesATrack() {
        login();
        String name = "编辑歌单" + System.nanoTime();
        // The sheet and its tracks 1 and 2 are made through the API directly, leaving only the
        // removal to the screen.
        Api.with(IMusic.class).addPlaylist(token, name).blockingFirst();
        int id = sheet(name).getId();
        Api.with(IMusic.class).collectionMusic(token, id, 1).blockingFirst();
        Api.with(IMusic.class).collectionMusic(token, id, 2).blockingFirst();
        // type 1 with an id and name opens RankActivity as that song sheet, titled with the name.
        Intent intent = new Intent().putExtra("type", 1).putExtra("id", id).putExtra("name", name);
        RankActivity songs = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        assertEquals(name, ((TextView) songs.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = songs.findViewById(R.id.rv_content);
        waitFor(() -> rows.getChildCount() == 2);
        // Edit mode shows each row's delete button; idling lets the rows rebind before the tap.
        songs.findViewById(R.id.tv_edit).performClick();
        idle();
        rows.getChildAt(0).findViewById(R.id.iv_del).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Removing the first row leaves only track 2 on the server.
        assertEquals(2, sheetTracks(id).get(0).getId());
    }

    @Test
    public void rankAddToSongSheetAsksForLoginThenOffersTheSheets() {
        // No user is logged in here, so the first collect tap must open LoginActivity.
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView rows = rank.findViewById(R.id.rv_content);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_collection).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
        // After login the same menu's tap loads the sheets and shows their dialog, starting no
        // activity.
        login();
        menu.findViewById(R.id.tv_collection).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != menu);
        assertNull(shadowOf(rank).getNextStartedActivity());
    }

    @Test
    public void songSheetRefusedByTheServerLeavesTheLoadingViewWithItsMessage() {
        // A token the server does not accept, so the song-sheet request is refused.
        SharedPreUtils.getInstance().putString("token", "stale");
        Intent intent = new Intent().putExtra("type", 1).putExtra("id", 1).putExtra("name", "歌单");
        RankActivity songs = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        View list = songs.findViewById(R.id.srl_refresh);
        // The list becomes visible once the loading view is left, and the refusal's message is the
        // latest toast.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankDownloadStartsOnceStoragePermissionIsGranted() {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView rows = rank.findViewById(R.id.rv_content);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        // Request code 2 with a grant is passed straight to the activity, which must then start
        // DownloadService with the download action.
        rank.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("download", service.getAction());
    }

    /**
     * Opens PlayListActivity for album id with type 2, and waits until both the rows and the album
     * name have arrived.
     */
    private PlayListActivity album(int id) {
        PlayListActivity page = Robolectric.buildActivity(PlayListActivity.class,
                new Intent().putExtra("type", 2).putExtra("id", id)).setup().get();
        RecyclerView rows = page.findViewById(R.id.rv_content);
        waitFor(() -> rows.getChildCount() > 0 && ((TextView) page.findViewById(R.id.tv_album_name)).length() > 0);
        return page;
    }

    /** Row menu of the album's first track → 收藏到歌单 → the song-sheet dialog, once the sheets have come. */
    private Dialog openSongSheets(PlayListActivity page) {
        RecyclerView rows = page.findViewById(R.id.rv_content);
        rows.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_collection).performClick();
        // The sheets dialog appears only after the sheets have loaded, so a change in the latest
        // dialog marks it.
        waitFor(() -> ShadowDialog.getLatestDialog() != menu);
        return ShadowDialog.getLatestDialog();
    }

    /** Row tap on an item of the grid (or on one of its views), giving the activity it started. */
    private static Intent clickRow(MainActivity main, RecyclerView rv, int position, int viewId) {
        // Scrolled and laid out first, since a row off screen has no view holder.
        rv.scrollToPosition(position);
        idle();
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void login() {
        try {
            // Posts the credentials with a plain OkHttpClient straight to the server, without
            // going through any screen.
            Request request = new Request.Builder().url(PoetryServer.start() + "/user/login").post(new FormBody.Builder()
                    .add("mobile", "13800000000").add("password", "123456").build()).build();
            LoginInfo info = new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), LoginInfo.class);
            token = info.getData().getToken();
            uid = info.getData().getUid();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Stores token and uid in preferences and sets App's login flag, which the screens check.
        SharedPreUtils.getInstance().putString("token", token);
        SharedPreUtils.getInstance().putInt("uid", uid);
        App.setIsLogin(true);
    }

    private PlayList sheet(String name) {
        PlayListResult result = new Gson().fromJson(Api.with(IMusic.class).getMyPlaylist(uid).blockingFirst(), PlayListResult.class);
        // null while no sheet of that name exists, so waitFor can keep polling through it.
        return result.getData().stream().filter(p -> name.equals(p.getName())).findFirst().orElse(null);
    }

    private List<MusicInfo> sheetTracks(int id) {
        return new Gson().fromJson(Api.with(IMusic.class).playlistMusic(token, id, 0, 20).blockingFirst(), RankResult.class).getData();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds, each moving the looper clock 20 ms and sleeping 10 ms of real time,
        // about 5 s for network answers from other threads.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the clock moves on for the layouts' animations
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs what the final round posted; the assertion then fails the test if the
        // condition never held.
        idle();
        assertTrue(done.getAsBoolean());
    }
}

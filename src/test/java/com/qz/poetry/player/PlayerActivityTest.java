/*
 * Tests PlayerActivity on a three-track list through MusicManager, bound to a MusicService created
 * in the test. setUp pauses the Choreographer, lowers SDK_INT to 19 and clears MusicManager's
 * singleton before binding the service. It fetches the tracks with SearchModel and registers a 60
 * s media entry for each source. It then opens the activity at index 1 and waits until that track
 * plays. tearDown destroys the activity if a test has not, disconnects, and restores the
 * Choreographer and SDK_INT. Waiting goes through step, which advances the looper clock 20 ms and
 * sleeps 10 ms, up to 500 times.
 */
package com.qz.poetry.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaCommunicationManager;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qz.poetry.App;
import com.qz.poetry.R;
import com.qz.poetry.TestSetup;
import com.qz.poetry.api.result.LoginInfo;
import com.qz.poetry.api.result.SearchMusicResult;
import com.qz.poetry.entity.Music;
import com.qz.poetry.entity.PlayListInfo;
import com.qz.poetry.home.model.SearchModel;
import com.qz.poetry.mine.LoginActivity;
import com.qz.poetry.server.PoetryServer;
import com.qz.poetry.services.DownloadService;
import com.qz.poetry.utils.SharedPreUtils;
import com.qz.poetry.widget.PlayerDiscView;
import com.qz.poetry.widget.PlayerTouchView;
import com.qz.poetry.widget.lrcview.LrcView;
import com.zenlanex.common_player.client.MusicManager;
import com.zenlanex.common_player.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** PlayerActivity opened at index 1 of three tracks the stand-in finds for "恩典" (SDK_INT 19 trick: see MusicManagerTest). */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The MusicManager singleton, created fresh in setUp and disconnected in tearDown.
     */
    private MusicManager mm;
    /**
     * The real SDK_INT, restored in tearDown because the field is static and later tests would see
     * 19.
     */
    private int sdk;
    /**
     * Drives the activity's lifecycle; tearDown destroys the activity only when a test has not
     * already done so.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    /**
     * The three tracks passed to the activity, in queue order, so an index in the assertions is
     * also a queue position.
     */
    private ArrayList<PlayListInfo> list;

    @Before
    public void setUp() {
        TestSetup.reset();
        ShadowChoreographer.setPaused(true); // frames only as idle() moves the clock, else the animators' frames run through whole tracks
        app.getSystemService(MediaCommunicationManager.class);
        sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        ReflectionHelpers.setStaticField(MusicManager.class, "INSTANCE", null); // its controller callback is made for the SDK of its time
        mm = MusicManager.getInstance();
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        // The service is created directly and its binder is registered for its component name, so
        // a bindService from MusicManager receives that binder.
        MusicService service = Robolectric.buildService(MusicService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(bind));
        // blockingFirst waits on the test thread for the search reply, and only the first three
        // results are kept.
        SearchMusicResult found = new Gson().fromJson(new SearchModel().getSearchResult("", 1, "恩典", 0).blockingFirst(), SearchMusicResult.class);
        list = MusicConverUtils.convertMusicInfoList(found.getData().subList(0, 3)); // 奇异恩典 (with lyrics), 恩典之路, ...
        for (PlayListInfo info : list) {
            // ShadowMediaPlayer prepares only data sources that have media info. Each entry gets a
            // 60000 ms duration and a 0 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getSource()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        Intent intent = new Intent(app, PlayerActivity.class).putParcelableArrayListExtra("PlayListInfo", list).putExtra("playIndex", 1);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        activity = controller.get();
        assertPlaying(1);
        // settle gives the screen 25 steps to reflect the playing track before any test starts.
        settle();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, and destroying it twice would fail.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        mm.disconnect();
        ShadowChoreographer.setPaused(false);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void playsNextPausesSeeksAndCyclesTheRememberedMode() {
        assertEquals(list.get(1).getName(), ((TextView) activity.findViewById(R.id.tvSongName)).getText().toString());
        click(activity.findViewById(R.id.ivNext));
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view so the whole screen can be drawn on each poll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> { // the disc pager scrolls to the next page as the screen is drawn
            screen.draw(canvas);
            return playing(2);
        });
        assertEquals(list.get(2).getName(), ((TextView) activity.findViewById(R.id.tvSongName)).getText().toString());
        click(activity.findViewById(R.id.ivPlayOrPause));
        assertFalse(mm.isPlaying());
        click(activity.findViewById(R.id.ivPlayOrPause));
        assertPlaying(2);
        SeekBar bar = activity.findViewById(R.id.musicSeekBar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        // Starting and stopping tracking around setProgress acts like a drag, so the stop seeks to
        // 30000 ms, and the player's position must end within 1 s of it.
        seek.onStartTrackingTouch(bar);
        bar.setProgress(30000);
        seek.onStopTrackingTouch(bar);
        waitFor(() -> Math.abs(mm.getPlaybackState().getPosition() - 30000) < 1000);
        // Each click moves to the next mode, here 2, then 1, then 3. The test waits for the
        // session's answer, and each mode must also be stored under PlayModel.
        for (int mode : new int[]{2, 1, 3}) {
            click(activity.findViewById(R.id.ivPlayModel));
            waitFor(() -> mm.getPlayModel() == mode); // the session's answer comes through its callback
            assertEquals(mode, SharedPreUtils.getInstance().getInt("PlayModel", 0));
        }
        assertPlaying(2);
        click(activity.findViewById(R.id.ivNext)); // next on the last track wraps to the first
        waitFor(() -> playing(0));
    }

    @Test
    public void discTapShowsLyricsPageWithVolumeAndTheLyricsOfTheTrack() {
        assertTrue(activity.findViewById(R.id.playerDisc).hasOnClickListeners()); // the disc page's own tap target
        View disc = activity.findViewById(R.id.playerDiscView4);
        // A down and an up at the same point with no movement count as a tap; idling 1 s lets its
        // timeouts pass and the page switch.
        disc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        disc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LrcView lrc = activity.findViewById(R.id.lrcView);
        assertTrue(lrc.isShown());
        assertFalse(lrc.hasLrc()); // track 2 has none on the stand-in
        click(activity.findViewById(R.id.ivLast)); // the lyrics page steps through the list itself
        assertPlaying(0);
        // Track 0 has lyrics, and they load asynchronously after the track change.
        waitFor(lrc::hasLrc);
        ((SeekBar) activity.findViewById(R.id.volumeSeekBar)).setProgress(3);
        assertEquals(3, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void touchViewTapChangesTheFragment() {
        // A standalone touch view is enough: a tap, once its timeouts pass on the looper, must
        // call the fragment-change callback.
        PlayerTouchView touch = new PlayerTouchView(activity);
        boolean[] changed = {false};
        touch.setOnChangeFragmentCallBack(() -> changed[0] = true);
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(changed[0]);
    }

    @Test
    public void discTakesAShorterListWhileOnALaterPage() {
        PlayerDiscView disc = activity.findViewById(R.id.playerDiscView4);
        // Moves the disc to page 2, then shrinks its data to one cover. The test passes when the
        // frame that follows runs without throwing.
        disc.setPlayMusicInfo(2);
        disc.setDiscDataSize(Collections.singletonList(list.get(0).getCoverUrl())); // page 1 is past the end now
        idle();
    }

    @Test
    public void closingTheScreenStopsTheDiscAndDropsItsRecordListener() {
        ViewGroup pager = activity.findViewById(R.id.discViewPager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 1 s only the playing disc has turned, so the last child with a non-zero rotation
        // is kept; if none has turned, page stays null and getRotation throws.
        View page = null; // the playing track's disc, spinning
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = pager.getChildAt(i).getRotation() != 0 ? pager.getChildAt(i) : page;
        }
        controller.pause().stop().destroy();
        float rotation = page.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The rotation must not change after destroy, and the record listener must be cleared.
        assertEquals(rotation, page.getRotation(), 0);
        assertNull(mm.getRecordListener());
    }

    @Test
    public void aScreenOpenedWithoutAListFollowsThePlayer() {
        // Built with no extras, so this screen takes its track and queue only from the player,
        // next to the screen from setUp.
        ActivityController<PlayerActivity> bare = Robolectric.buildActivity(PlayerActivity.class, new Intent(app, PlayerActivity.class)).setup();
        mm.playMusic(list.get(2)); // a new track and a shorter queue reach both screens
        assertPlaying(2);
        // Removing track 0 leaves two queue entries, which both screens must handle through settle
        // before the bare screen is destroyed.
        mm.deleteMusicInfo(list.get(0).getMediaId());
        waitFor(() -> mm.getQueue().size() == 2);
        settle();
        bare.pause().stop().destroy();
    }

    @Test
    public void collectSendsALoggedOutUserToLoginAndStarsForALoggedInOne() throws Exception {
        View star = activity.findViewById(R.id.playerCollection);
        // A logged-out tap starts LoginActivity instead of collecting.
        click(star);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String body = new OkHttpClient().newCall(new Request.Builder().url(PoetryServer.start() + "/user/login").post(new FormBody.Builder()
                .add("mobile", "13800000000").add("password", "123456").build()).build()).execute().body().string();
        // Storing the token and setting App's login flag is enough for the second tap to collect
        // the track. Its background must turn to the checked icon, with no activity started.
        SharedPreUtils.getInstance().putString("token", new Gson().fromJson(body, LoginInfo.class).getData().getToken());
        App.setIsLogin(true);
        click(star);
        waitFor(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.mipmap.icon_player_collection_checked);
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void downloadAfterThePermissionGrantStoresTheFileAndAMusicRow() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity.findViewById(R.id.playerDownland)); // asked for; on SDK 19 ActivityCompat grants it at once
        // The Music row is written at the moment of the tap, before any download starts.
        assertEquals(1, App.getDaoSession().getMusicDao().count());
        Music music = App.getDaoSession().getMusicDao().loadAll().get(0);
        assertEquals(list.get(1).getAlbumName(), music.getAlbumName());
        assertEquals(list.get(1).getArtistName(), music.getArtistName());
        Intent download;
        // Other started services are skipped until the DownloadService intent appears; if none is
        // queued, getNextStartedService returns null and the loop throws.
        do {
            download = shadowOf(app).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(DownloadService.class.getName()));
        // Built and started by hand, since Robolectric does not run started services. Status 1 is
        // awaited, the file must be longer than 44 bytes, and a preference keyed by the media id
        // must read 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> App.getDaoSession().getMusicDao().loadAll().get(0).getStatus() == 1);
        music = App.getDaoSession().getMusicDao().loadAll().get(0);
        assertTrue(new File(music.getMusicPath()).length() > 44);
        assertEquals(1, SharedPreUtils.getInstance().getInt(list.get(1).getMediaId(), 0));
    }

    @Test
    public void queueSheetPlaysARowDeletesOneAndClearsAllAfterConfirming() {
        click(activity.findViewById(R.id.ivPlayList));
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayListDialog");
        RecyclerView rows = sheet.getDialog().findViewById(R.id.rv_list);
        // The sheet lists the queue asynchronously, so the test waits until three rows are laid
        // out.
        waitFor(() -> rows.getChildCount() == 3);
        click(rows.getChildAt(0));
        assertPlaying(0);
        // Deleting the third row must shrink both the adapter and the player's queue to two, and
        // settle lets the screen write the shorter list to PlayListInfoDao.
        click(rows.getChildAt(2).findViewById(R.id.ivDelete));
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && mm.getQueue().size() == 2);
        settle(); // the screen stores the shorter queue
        assertEquals(2, App.getDaoSession().getPlayListInfoDao().count());
        // Clearing asks for confirmation through PromptDialog. Confirming finishes the activity,
        // empties the table and stops playback.
        click(sheet.getDialog().findViewById(R.id.iv_clear));
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PromptDialog");
        click(prompt.getView().findViewById(R.id.tv_confirm));
        waitFor(activity::isFinishing);
        assertEquals(0, App.getDaoSession().getPlayListInfoDao().count());
        assertFalse(mm.isPlaying());
    }

    private boolean playing(int index) {
        // True only when the current media id matches the track and the player is also playing.
        return list.get(index).getMediaId().equals(mm.getCurrentPlayMediaId()) && mm.isPlaying();
    }

    private void assertPlaying(int index) {
        waitFor(() -> playing(index));
    }

    /** Lets the screen catch up with the player and its io-thread work. */
    private static void settle() {
        // 25 steps, each moving the looper clock 20 ms and sleeping 10 ms.
        for (int i = 0; i < 25; i++) {
            step();
        }
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** One frame (with the traversal that lifts its sync barrier off the main looper). */
    private static void idle() {
        // Because the Choreographer is paused, frames run only as far as this 20 ms clock advance
        // allows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds (network and io-thread results), at most 5 s. */
    private static void waitFor(BooleanSupplier condition) {
        // Up to 500 steps; the final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void step() {
        // The sleep gives network and io threads time to post their results, and the next idle
        // delivers them on the main looper.
        idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

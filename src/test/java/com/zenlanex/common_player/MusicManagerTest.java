/*
 * Drives the player stack end to end in one test: MusicService is created and its binder
 * registered with the application's shadow, MusicManager connects, and a three-track queue goes
 * through denied focus, play and pause, skips, seeking, play modes, deletions, replaced lists and
 * a pause during preparation. The test class is itself the status listener: its callbacks record
 * the last media id, playback state and play mode, which assertPlaying compares with the manager's
 * getters. SDK_INT is lowered and the MusicManager singleton cleared before use, and the finally
 * block disconnects and restores the SDK level. Each Track registers media info for its URL with
 * ShadowMediaPlayer, so MediaPlayer can prepare it.
 */
package com.zenlanex.common_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaCommunicationManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.zenlanex.common_player.client.MusicManager;
import com.zenlanex.common_player.client.OnAudioStatusChangeListener;
import com.zenlanex.common_player.client.bean.PlayerMusicInfo;
import com.zenlanex.common_player.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * MusicManager → MediaBrowserCompat → MusicService → PlaybackManager → MediaPlayer, as the app drives it.
 * Robolectric has no media-session system service (its framework MediaSession/MediaController are
 * inert), so the androidx compat classes are run on their in-process (pre-Lollipop) branch.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicManagerTest implements OnAudioStatusChangeListener {

    /**
     * Last media id from onMetadataChanged; null once metadata is cleared.
     */
    private String mediaId;
    /**
     * Last playback state; -1 when the callback gets a null state.
     */
    private int state;
    /**
     * Last play mode reported to onPlayModelChanged.
     */
    private int mode;

    @Test
    public void playsQueueAndFollowsControls() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSystemService(MediaCommunicationManager.class); // cached before SDK_INT is lowered
        int sdk = Build.VERSION.SDK_INT;
        // Makes the compat classes take their in-process pre-Lollipop branch.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        // a new singleton, whose controller callback is made for SDK 19 (an earlier test may have made one under 35)
        ReflectionHelpers.setStaticField(MusicManager.class, "INSTANCE", null);
        MusicManager mm = MusicManager.getInstance();
        try {
            Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
            // The service is created here; the next line makes any bind to MusicService receive
            // this instance's binder.
            MusicService service = Robolectric.buildService(MusicService.class, bind).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(bind));
            List<PlayerMusicInfo> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                list.add(new Track("m" + i));
            }
            // The listener is added before init so callbacks during connection are recorded.
            mm.addOnAudioStatusListener(this);
            mm.init(app);
            idle();
            assertTrue(mm.isConnected());
            int[] children = {-1}; // the app's own browser may browse its root
            MediaBrowserCompat browser = new MediaBrowserCompat(app, new ComponentName(app, MusicService.class),
                    new MediaBrowserCompat.ConnectionCallback(), null);
            browser.connect();
            idle();
            browser.subscribe(browser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                    children[0] = items.size();
                }
            });
            idle();
            // 0 means the root was loaded and has no children; -1 would remain if the callback
            // never ran.
            assertEquals(0, children[0]);
            // Disconnects the extra browser so only the manager stays bound.
            browser.disconnect();

            AudioManager audio = app.getSystemService(AudioManager.class);
            // Focus is denied, so m1 at index 1 is prepared but stays paused.
            shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
            mm.playMusicList(list, 1); // no audio focus: prepared but not started
            idle();
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state);
            assertFalse(mm.isPlaying());
            shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            // The next focus request is granted, so play starts m1.
            mm.play();
            idle();
            assertPlaying(mm, "m1");
            Notification n = shadowOf(service).getLastForegroundNotification();
            // The notification title comes from the track name, "name m1".
            assertEquals("name m1", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("artist", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals("artist", mm.getMediaMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

            mm.skipToNext();
            idle();
            assertPlaying(mm, "m2");
            mm.pause();
            idle();
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state);
            // Pausing takes the service out of the foreground.
            assertTrue(shadowOf(service).isForegroundStopped());
            mm.play();
            idle();
            assertPlaying(mm, "m2");
            // 30000 ms is halfway through the 60000 ms each track registers.
            mm.seekTo(30000);
            idle();
            assertEquals(30000, mm.getPlaybackState().getPosition());

            for (int m : new int[]{1, 2, 2, 3}) { // shuffle chosen twice, then list loop
                mm.setPlayMode(m);
                idle();
                // Each mode change is reported to the listener and kept by the manager, and m2
                // keeps playing.
                assertEquals(m, mode);
                assertEquals(m, mm.getPlayModel());
                assertPlaying(mm, "m2");
            }
            StringBuilder order = new StringBuilder(); // list loop plays the list's own order again
            for (MediaSessionCompat.QueueItem item : mm.getQueue()) {
                order.append(item.getDescription().getMediaId());
            }
            assertEquals("m0m1m2", order.toString());

            // Previous from m2 in the m0 m1 m2 order gives m1.
            mm.skipToPrevious();
            idle();
            assertPlaying(mm, "m1");
            // Deleting the playing track moves playback to the next one, m2.
            mm.deleteMusicInfo("m1");
            idle();
            assertPlaying(mm, "m2");
            mm.deleteMusicInfo("m0"); // before the playing one: that one stays current
            mm.pause();
            mm.play();
            idle();
            assertPlaying(mm, "m2");
            // With m0 and m1 deleted, only m2 is left.
            assertEquals(1, mm.getQueue().size());

            list.add(new Track("m3")); // the same list object, changed, is a new queue
            mm.playMusicList(list, 3);
            idle();
            assertPlaying(mm, "m3");
            Track slow = new Track("m4");
            // m4 is registered again with a 1000 ms preparation delay, so it is still preparing
            // when pause arrives.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow.getSource()), new ShadowMediaPlayer.MediaInfo(60000, 1000));
            list.add(slow);
            mm.playMusicList(list, 4);
            idle();
            mm.pause(); // while the stream is still preparing
            idle();
            // Two seconds covers the preparation delay; the state must stay paused after
            // preparation ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(PlaybackStateCompat.STATE_PAUSED, state);
            assertFalse(mm.isPlaying());

            // Clearing the session's metadata directly must reach the manager as null.
            ReflectionHelpers.<MediaSessionCompat>getField(service, "mMediaSession").setMetadata(null);
            idle();
            assertNull(mm.getMediaMetadata());
        } finally {
            mm.removeAudioStateListener(this);
            mm.disconnect();
            // Restores the real SDK level so later tests see it.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private void assertPlaying(MusicManager mm, String id) {
        // The id reported to the listener and the manager's current id must agree.
        assertEquals(id, mediaId);
        assertEquals(id, mm.getCurrentPlayMediaId());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state);
        assertTrue(mm.isPlaying());
        assertFalse(mm.isPause());
    }

    private static void idle() {
        // Runs only tasks already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        mediaId = metadata == null ? null : metadata.getDescription().getMediaId();
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat s) {
        state = s == null ? -1 : s.getState();
    }

    @Override
    public void onPlayModelChanged(int playModel) {
        mode = playModel;
    }

    @Override
    public void onConnectStateChange(boolean isConnect) {
    }

    private static class Track implements PlayerMusicInfo {
        private final String id;

        Track(String id) {
            this.id = id;
            // Registers a 60000 ms duration with no preparation delay for this URL, which is the
            // key ShadowMediaPlayer looks up when the track is prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getSource()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }

        public String getMediaId() { return id; }
        public String getSource() { return "http://127.0.0.1/" + id + ".mp3"; }
        public String getName() { return "name " + id; }
        public String getArtistName() { return "artist"; }
        public String getAlbumName() { return "album"; }
        public String getCoverUrl() { return null; }
        public long getDuration() { return 0; }
    }
}

/*
 * Runs a media browser service around one MediaSessionCompat. onCreate builds a MusicQueue whose
 * callbacks write metadata and queue into the session, a MediaPlayerPlayback, and a
 * PlaybackManager whose session callback takes transport controls. Playback events come back
 * through the PlaybackServiceCallback methods, which switch the session active or inactive, keep
 * the service started and start or drop the notification. Start intents carry either an ACTION_CMD
 * command or a media-button event. If no session can be created, onCreate stops early and most
 * later calls check for the missing session or manager.
 */
package com.zenlanex.common_player.service;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.zenlanex.common_player.service.callback.Playback;
import com.zenlanex.common_player.service.callback.PlaybackServiceCallback;
import com.zenlanex.common_player.service.notification.MediaNotificationManager;
import com.zenlanex.common_player.service.player.MediaPlayerPlayback;

import java.util.ArrayList;
import java.util.List;

public class MusicService extends MediaBrowserServiceCompat implements PlaybackServiceCallback {


    private static final String TAG = "MusicService";

    // The action of the incoming Intent indicating that it contains a command
    // to be executed (see {@link #onStartCommand})
    public static final String ACTION_CMD =
            "com.zenlanex.common_player.music.ACTION_CMD";
    // The key in the extras of the incoming Intent indicating the command that
    // should be executed (see {@link #onStartCommand})
    public static final String CMD_NAME = "CMD_NAME";

    private static final int STOP_DELAY = 30000;
    /**
     * Commands read from the CMD_NAME extra when the action is ACTION_CMD.
     */
    public static final String CMD_PAUSE = "CMD_PAUSE";
    public static final String CMD_STOP_CASTING = "CMD_STOP_CASTING";

    // MediaID for the empty root of the music media hierarchy we serve
    public static final String MEDIA_ID_EMPTY_ROOT = "__EMPTY_ROOT__";
    // MediaID for the root of the music media hierarchy we serve
    public static final String MEDIA_ID_ROOT = "__ROOT__";

    /**
     * Null when creation failed, or after a session call threw NoSuchMethodError; each use checks
     * for null first.
     */
    private MediaSessionCompat mMediaSession;

    /**
     * Null when onCreate returned early for lack of a session.
     */
    private PlaybackManager mPlaybackManager;

    private MediaNotificationManager mNotificationManager;


    private Playback mMusicPlayBack;

    @Override
    public void onCreate() {
        super.onCreate();

        // The listener reads mMediaSession and mPlaybackManager only when called, so it can be
        // built before either exists.
        final MusicQueue queueManager = new MusicQueue(getResources(), new MusicQueue.MetadataUpdateListener() {

            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                if (mMediaSession != null) {
                    Log.i("TAG5", "MusicService callBackMetadaChanged:");
                    mMediaSession.setMetadata(metadata);
                }
            }

            @Override
            public void onBeforeMetadataChanged(MediaMetadataCompat metadata) {

            }

            @Override
            public void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> newQueue) {
                if (mMediaSession != null) {
                    mMediaSession.setQueue(newQueue);
                    mMediaSession.setQueueTitle(title);
                }
            }

            @Override
            public void onMetadataRetrieveError() {
                Log.i("TAG5", "onMetadataRetrieveError");
                // The failure is passed on to the playback manager, which reports it as a playback
                // state.
                mPlaybackManager.callbackServicePlaybackState("Unable to retrieve metadata.");
            }
        });

        initSession();

        // Without a session nothing else is built; onStartCommand and onDestroy check for the
        // missing objects.
        if (mMediaSession == null) {
            return;
        }

        setSessionToken(mMediaSession.getSessionToken());

        // Failure to set these flags is only printed, and the service carries on.
        try {
            mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMusicPlayBack = new MediaPlayerPlayback(this);

        // The manager needs the queue and the playback before its session callback can be
        // attached.
        mPlaybackManager = new PlaybackManager(this, queueManager, mMusicPlayBack);
        mMediaSession.setCallback(mPlaybackManager.getMediaSessionCallback());

        try {
            mNotificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            // Rethrown unchecked, so creating the service fails.
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }

    }

    private void initSession() {
        // If the plain constructor throws, a second attempt names the media button receiver class
        // directly and passes no PendingIntent.
        try {
            mMediaSession = new MediaSessionCompat(this, "MusicService");
        } catch (Exception e) {
            mMediaSession = null;
        }

        try {
            if (mMediaSession == null) {
                ComponentName mediaButtonReceiver = new ComponentName(this, "android.support.v4.media.session.MediaButtonReceiver");
                mMediaSession = new MediaSessionCompat(this, "MusicService", mediaButtonReceiver, null);
            }
        } catch (Exception e) {
            // If both attempts fail, the session is left null.
            mMediaSession = null;
        }
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {

        // Only callers from this app's own package get the full root; others can connect but only
        // see the empty root.
        if (!clientPackageName.equals(getPackageName())) {
            return new BrowserRoot(MEDIA_ID_EMPTY_ROOT, null);
        }

        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Both roots are answered here, with an empty list.
        if (MEDIA_ID_EMPTY_ROOT.equals(parentId) || MEDIA_ID_ROOT.equals(parentId)) {
            result.sendResult(new ArrayList<>());
        }
    }

    /**
     * An ACTION_CMD intent runs the named command; any other intent goes to the session as a
     * possible media-button event.
     */
    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {

        // Without a session (see onCreate) there is no playback manager to take a command.
        if (startIntent != null && mPlaybackManager != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra(CMD_NAME);
            Log.i("TAG3", "command:" + command);
            if (ACTION_CMD.equals(action)) {
                if (CMD_PAUSE.equals(command)) {
                    mPlaybackManager.handlePauseRequest();
                } else if (CMD_STOP_CASTING.equals(command)) {
                    Log.i("TAG3", "stopSelf");
                    mPlaybackManager.handleStopRequest(null);
                    mNotificationManager.stopNotification();
                    // Stop casting stops playback, removes the notification and ends the started
                    // service.
                    stopSelf();
                }
            } else {
                if (mMediaSession != null) {
                    MediaButtonReceiver.handleIntent(mMediaSession, startIntent);
                }
            }

        }
        // START_STICKY lets the system restart the service after it is killed, which can deliver a
        // null intent; that case is skipped above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback, then drops the notification, then releases the session; each step is
        // skipped when its object was never created.
        if (mPlaybackManager != null) {
            mPlaybackManager.handleStopRequest(null);
        }

        if (mNotificationManager != null) {
            mNotificationManager.stopNotification();
        }
        if (mMediaSession != null) {
            mMediaSession.release();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }


    @Override
    public void onPlaybackStart() {
        if (mMediaSession != null) {
            mMediaSession.setActive(true);
        }
        // Starting the service keeps it running after browser clients unbind, until stopSelf.
        startService(new Intent(getApplicationContext(), MusicService.class));
    }

    @Override
    public void onNotificationRequired() {
        mNotificationManager.startNotification();
    }

    @Override
    public void onPlaybackStop() {
        if (mMediaSession != null) {
            mMediaSession.setActive(false);
        }
        // Removes the notification along with foreground status; the service itself stays started.
        stopForeground(true);
    }

    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat newState) {

        if (mMediaSession == null) {
            return;
        }

        try {
            Log.i("TAG5", "MusicService onPlaybackStateUpdated");
            // Each state update also marks the session active.
            mMediaSession.setPlaybackState(newState);
            mMediaSession.setActive(true);
        } catch (NoSuchMethodError e) {
            // A NoSuchMethodError drops the session, so every later session call is skipped.
            mMediaSession = null;
        }

    }

    @Override
    public void onRepeatModeChange(int mode) {
        if (mMediaSession == null) {
            return;
        }

        try {
            // Same fallback as onPlaybackStateUpdated.
            mMediaSession.setRepeatMode(mode);
            mMediaSession.setActive(true);
        } catch (NoSuchMethodError e) {
            mMediaSession = null;
        }
    }

    @Override
    public void onShuffleModeChange(int shuffleMode) {
        if (mMediaSession == null) {
            return;
        }

        try {
            mMediaSession.setShuffleMode(shuffleMode);
            mMediaSession.setActive(true);
            Log.i("MusicService", "onShuffleModeChange:"+shuffleMode);
        } catch (NoSuchMethodError e) {
            Log.i("MusicService", "onShuffleModeChange error:"+e.getLocalizedMessage());
            mMediaSession = null;
        }
    }
}

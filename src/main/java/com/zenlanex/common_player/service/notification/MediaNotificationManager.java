/*
 * Builds and posts the media-style playback notification from the service's own session, read
 * through a MediaControllerCompat bound to its token. startNotification reads the controller's
 * current metadata and playback state. It builds previous, play/pause and next buttons that go out
 * as media-button intents. While playing it puts the service in the foreground; otherwise it drops
 * foreground status and posts a plain notification the user can dismiss. stopNotification removes
 * both, and both methods use one fixed notification id, so each post replaces the previous
 * notification rather than adding one.
 */
package com.zenlanex.common_player.service.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.zenlanex.common_player.service.MusicService;

/**
 * 播放通知: 由 MediaSession 的当前音频和状态生成, 播放时前台, 暂停时可划掉(划掉即停止播放)
 */
public class MediaNotificationManager {

    private static final String CHANNEL_ID = "music_player";
    /**
     * One id for every startForeground, notify and cancel, so a new build replaces the shown
     * notification in place.
     */
    private static final int NOTIFICATION_ID = 412;

    private final MusicService mService;
    private final MediaControllerCompat mController;
    private final NotificationManager mNotificationManager;

    /**
     * The service's session token must already exist, since the controller is made from it; the
     * controller constructor's RemoteException is passed on to the caller.
     */
    public MediaNotificationManager(MusicService service) throws RemoteException {
        mService = service;
        mController = new MediaControllerCompat(service, service.getSessionToken());
        mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; low importance keeps the repeated updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "音乐播放", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void startNotification() {
        MediaMetadataCompat metadata = mController.getMetadata();
        PlaybackStateCompat state = mController.getPlaybackState();
        // With no track or no state yet there is nothing to show, so the call does nothing.
        if (metadata == null || state == null) {
            return;
        }
        boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        Intent stop = new Intent(mService, MusicService.class).setAction(MusicService.ACTION_CMD)
                .putExtra(MusicService.CMD_NAME, MusicService.CMD_STOP_CASTING);
        Notification notification = new NotificationCompat.Builder(mService, CHANNEL_ID)
                .addAction(android.R.drawable.ic_media_previous, "上一首", button(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", button(PlaybackStateCompat.ACTION_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, "下一首", button(PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mService.getSessionToken()).setShowActionsInCompactView(0, 1, 2))
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setContentText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                .setContentIntent(PendingIntent.getActivity(mService, 0,
                        mService.getPackageManager().getLaunchIntentForPackage(mService.getPackageName()), PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getService(mService, 1, stop, PendingIntent.FLAG_IMMUTABLE))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .build();
        // Ongoing and foreground while playing; when paused, stopForeground(false) keeps the
        // notification up but lets it be swiped away, which fires the delete intent.
        if (playing) {
            mService.startForeground(NOTIFICATION_ID, notification);
        } else {
            mService.stopForeground(false);
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void stopNotification() {
        mService.stopForeground(true);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    private PendingIntent button(long action) {
        return MediaButtonReceiver.buildMediaButtonPendingIntent(mService, action);
    }
}

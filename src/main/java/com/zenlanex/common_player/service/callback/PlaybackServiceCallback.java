package com.zenlanex.common_player.service.callback;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * What PlaybackManager tells the service: start/stop, state, notification and mode changes.
 */
public interface PlaybackServiceCallback {

    void onPlaybackStart();

    void onNotificationRequired();

    void onPlaybackStop();

    /**
     * Gets the whole PlaybackStateCompat, unlike Playback.PlaybackCallback, which gets only a
     * STATE_* int.
     */
    void onPlaybackStateUpdated(PlaybackStateCompat newState);

    void onRepeatModeChange(int repeatMode);

    void onShuffleModeChange(int shuffleMode);
}

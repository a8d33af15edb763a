/*
 * Declares what a player offers the code that drives it: lifecycle, transport control and state
 * queries, plus a nested callback through which the player reports completion, state changes,
 * errors and a prepared track's duration.
 */
package com.zenlanex.common_player.service.callback;

/**
 * A player driven by PlaybackManager; states are PlaybackStateCompat.STATE_* values and positions
 * are in milliseconds.
 */
public interface Playback {

    void start();

    void stop(boolean notifyListeners);

    void setState(int state);

    int getState();

    boolean isConnected();

    boolean isPlaying();

    long getCurrentStreamPosition();

    void play(String mediaUri);

    void pause();

    void seekTo(long position);

    float getSpeed();

    void setCallback(PlaybackCallback callback);

    interface PlaybackCallback {

        void onCompletion();

        void onPlaybackStatusChanged(int state);

        void onError(String error);

        void onMusicPrepare(long duration);
    }
}

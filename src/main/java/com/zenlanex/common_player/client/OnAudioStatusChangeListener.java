/*
 * Receives changes in the player's queue, metadata and playback state as media-session compat
 * objects, plus an int play mode and a boolean connection state; the state is declared non-null.
 */
package com.zenlanex.common_player.client;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnAudioStatusChangeListener {

    void onQueueChanged(List<MediaSessionCompat.QueueItem> queue);

    void onMetadataChanged(MediaMetadataCompat metadata);

    void onPlaybackStateChanged(@NonNull PlaybackStateCompat state);

    void onPlayModelChanged(int playModel);

    void onConnectStateChange(boolean isConnect);
}

/*
 * Single callback taking a track's metadata and a long playback position.
 */
package com.zenlanex.common_player.client;

import android.support.v4.media.MediaMetadataCompat;

public interface OnSaveRecordListener {

    void onSaveRecord(MediaMetadataCompat metadata, long position);
}

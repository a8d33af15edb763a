/*
 * Turns player music records into MediaMetadataCompat objects for Android media playback, either
 * singly or as a whole list kept in input order. Each record maps to media id, source, artist,
 * album, duration, cover art URI and title.
 */
package com.zenlanex.common_player.utils;

import android.support.v4.media.MediaMetadataCompat;

import com.zenlanex.common_player.client.bean.PlayerMusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicConvertUtil {
    public static <T extends PlayerMusicInfo> ArrayList<MediaMetadataCompat> convertToMediaMetadataList(List<T> results) {

        // The list is presized to the input length, so adding items never regrows it. A null list
        // throws here before any conversion.
        ArrayList<MediaMetadataCompat> mediaItems = new ArrayList<>(results.size());
        for (T music : results) {
            mediaItems.add(convertToMediaMetadata(music));
        }
        return mediaItems;

    }

    /**
     * 将传进来的音乐信息包装成媒体原数据
     */
    public static MediaMetadataCompat convertToMediaMetadata(PlayerMusicInfo music) {
        // Source goes under the custom key from MusicMetadataConstant, so readers must use that
        // same constant to get it back.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, music.getMediaId())
                .putString(MusicMetadataConstant.CUSTOM_METADATA_TRACK_SOURCE,
                        music.getSource())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getArtistName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, music.getAlbumName())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                        music.getDuration())
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, music.getCoverUrl())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getName())
                .build();
    }
}

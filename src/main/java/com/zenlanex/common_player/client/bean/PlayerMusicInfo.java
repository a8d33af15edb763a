/*
 * Getters for one track's media id, source, names, cover URL and long duration.
 */
package com.zenlanex.common_player.client.bean;

public interface PlayerMusicInfo {

    String getMediaId();

    String getSource();

    String getName();

    String getArtistName();

    String getAlbumName();

    String getCoverUrl();

    long getDuration();
}

/*
 * Carries a single media id string through a plain getter and setter.
 */
package com.qz.poetry.entity;

/**
 * 当前播放的歌曲
 */
public class CurrentPlayInfo {
    private String mediaId;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}

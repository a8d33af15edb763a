/*
 * Sermon audio read by Gson. It has separate play and download URLs and an album name but, unlike
 * MusicInfo, no artist, collection flag, local download state or setters.
 */
package com.qz.poetry.api.model;

public class SermonMusic {

    private int id;
    private String name;
    private String cover;
    private String albumName;
    private String playUrl;
    private String downloadUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

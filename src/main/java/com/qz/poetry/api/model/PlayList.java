/*
 * Playlist entry with id and name only, read by Gson.
 */
package com.qz.poetry.api.model;

/**
 * 歌单
 */
public class PlayList {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

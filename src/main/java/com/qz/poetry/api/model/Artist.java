/*
 * Singer entry parsed by Gson, with id, name, cover image and song count; getters only.
 */
package com.qz.poetry.api.model;

public class Artist {

    private int id;
    private String name;
    private String cover;
    private int totalSong;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getTotalSong() {
        return totalSong;
    }
}

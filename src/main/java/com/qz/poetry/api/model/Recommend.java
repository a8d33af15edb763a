/*
 * Recommended album as Gson reads it: id, name and cover, with getters only.
 */
package com.qz.poetry.api.model;

/**
 * 推荐专辑
 */
public class Recommend {

    private int id;
    private String name;
    private String cover;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}

/*
 * One category on the home shelf, read by Gson; it is labelled by title, not name.
 */
package com.qz.poetry.api.model;

/**
 * 专辑分类
 */
public class HomeType {

    private int id;
    private String title;
    private String cover;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}

/*
 * Gson model with id, name and cover; read-only after parsing.
 */
package com.qz.poetry.api.model;

public class DataBean {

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

/*
 * Gson bean with a single string field s and its accessors.
 */
package com.qz.poetry.api.bean;

public class AreaForeBean {

    private String s;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}

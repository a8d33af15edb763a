/*
 * Plain data holder pairing a string n with an array of AreaForeBean entries, both read and
 * written through accessors.
 */
package com.qz.poetry.api.bean;

public class AreaTwoBean {
    String n;
    AreaForeBean[] a;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public AreaForeBean[] getA() {
        return a;
    }

    public void setA(AreaForeBean[] a) {
        this.a = a;
    }
}

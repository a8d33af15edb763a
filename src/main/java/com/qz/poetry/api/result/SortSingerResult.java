/*
 * Response whose data is an array of SingerType rows, each an id and a name.
 */
package com.qz.poetry.api.result;

import java.util.List;

public class SortSingerResult extends Result {

    private List<SingerType> data;

    public List<SingerType> getData() {
        return data;
    }

    public static class SingerType {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * Response whose data is an array of Sort rows; these carry their label in title, not name.
 */
package com.qz.poetry.api.result;

import java.util.List;

public class SortSortResult extends Result {

    private List<Sort> data;

    public List<Sort> getData() {
        return data;
    }

    public static class Sort {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}

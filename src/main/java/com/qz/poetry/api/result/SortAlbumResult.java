/*
 * Response whose data is an array of Album rows holding just an id and a name.
 */
package com.qz.poetry.api.result;

import java.util.List;

public class SortAlbumResult extends Result {

    private List<Album> data;

    public List<Album> getData() {
        return data;
    }

    public static class Album {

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

/*
 * Response whose data is an array of AlbumContent rows, each an album id, name and artist name,
 * read-only once Gson fills them.
 */
package com.qz.poetry.api.result;

import java.util.List;

public class SortAlbumContentResult extends Result {

    private List<AlbumContent> data;

    public List<AlbumContent> getData() {
        return data;
    }

    public static class AlbumContent {

        private int id;
        private String name;
        private String artistName;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getArtistName() {
            return artistName;
        }
    }
}

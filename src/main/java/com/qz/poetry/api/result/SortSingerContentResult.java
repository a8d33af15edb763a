/*
 * Response whose data is an array of SingerInfo rows with id, name and song count; the count reads
 * as 0 when absent.
 */
package com.qz.poetry.api.result;

import java.util.List;

public class SortSingerContentResult extends Result {

    private List<SingerInfo> data;

    public List<SingerInfo> getData() {
        return data;
    }

    public static class SingerInfo {

        private int id;
        private String name;
        private int totalSong;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTotalSong() {
            return totalSong;
        }
    }
}

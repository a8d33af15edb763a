/*
 * Response whose data is an array of Preacher rows; one row shape serves all four lists named in
 * the class comment.
 */
package com.qz.poetry.api.result;

import java.util.List;

/**
 * 讲员 / 机构 / 类别 / 机构专辑列表
 */
public class PreacherResult extends Result {

    private List<Preacher> data;

    public List<Preacher> getData() {
        return data;
    }

    public static class Preacher {

        private int id;
        private String name;
        private String cover;
        /**
         * Counts are ints, so a field missing from the JSON reads as 0.
         */
        private int totalAlbum;
        private int totalSong;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getTotalAlbum() {
            return totalAlbum;
        }

        public int getTotalSong() {
            return totalSong;
        }
    }
}

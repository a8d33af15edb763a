package com.qz.poetry.api.result;

import com.qz.poetry.api.model.Artist;
import com.qz.poetry.api.model.HomeType;
import com.qz.poetry.api.model.Recommend;

import java.util.List;

/**
 * 首页书架：分类、歌手、推荐三栏，各有标题和列表
 */
public class HomeNewResult extends Result {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private Title type;
        private Title2 artist;
        private Title3 recommend;

        public Title getType() {
            return type;
        }

        public Title2 getArtist() {
            return artist;
        }

        public Title3 getRecommend() {
            return recommend;
        }

        public static class Title {
            private String name;
            private List<HomeType> list;

            public String getName() {
                return name;
            }

            public List<HomeType> getList() {
                return list;
            }
        }

        public static class Title2 {
            private String name;
            private List<Artist> list;

            public String getName() {
                return name;
            }

            public List<Artist> getList() {
                return list;
            }
        }

        public static class Title3 {
            private String name;
            private List<Recommend> list;

            public String getName() {
                return name;
            }

            public List<Recommend> getList() {
                return list;
            }
        }
    }
}

/*
 * Home shelf response with three sections under data: type, artist and recommend. Each section has
 * its own nested class that pairs a heading name with a typed list, because the element types
 * differ (HomeType, Artist, Recommend) while the JSON shape is the same. A section or list missing
 * from the JSON stays null after parsing.
 */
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

        /**
         * Field names must match the JSON keys, since Gson maps by name and no annotations rename
         * them.
         */
        private TypeSection type;
        private ArtistSection artist;
        private RecommendSection recommend;

        public TypeSection getType() {
            return type;
        }

        public ArtistSection getArtist() {
            return artist;
        }

        public RecommendSection getRecommend() {
            return recommend;
        }

        public static class TypeSection {
            private String name;
            private List<HomeType> list;

            public String getName() {
                return name;
            }

            public List<HomeType> getList() {
                return list;
            }
        }

        public static class ArtistSection {
            private String name;
            private List<Artist> list;

            public String getName() {
                return name;
            }

            public List<Artist> getList() {
                return list;
            }
        }

        public static class RecommendSection {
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

/*
 * Read-only album data filled by Gson. Getters return values as parsed, and the counts praiseNum
 * and browseNum stay strings.
 */
package com.qz.poetry.api.model;

/**
 * 专辑信息 (歌手信息也用它解析)；collection / praise 为 1 表示已收藏 / 已点赞
 */
public class AlbumInfo {

    private int id;
    private String name;
    private String artistName;
    private String cover;
    private String praiseNum;
    private String browseNum;
    /**
     * An int flag, not a boolean; 0, the default when the JSON omits it, reads as not collected.
     */
    private int collection;
    private int praise;
    private int totalSong;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getCover() {
        return cover;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public int getCollection() {
        return collection;
    }

    public int getPraise() {
        return praise;
    }

    public int getTotalSong() {
        return totalSong;
    }
}

/*
 * Audio list response; the list sits one level down, under data.list, hence the nested DataBean.
 */
package com.qz.poetry.api.result;

import com.qz.poetry.api.model.MusicInfo;

import java.util.List;

/**
 * 专辑/歌手下的音频：{"data":{"list":[...]}}
 */
public class AlbumResult extends Result {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MusicInfo> list;

        public List<MusicInfo> getList() {
            return list;
        }
    }
}

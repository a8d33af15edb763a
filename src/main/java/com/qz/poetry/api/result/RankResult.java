/*
 * Ranking response whose data is a plain array of MusicInfo.
 */
package com.qz.poetry.api.result;

import com.qz.poetry.api.model.MusicInfo;

import java.util.List;

public class RankResult extends Result {

    private List<MusicInfo> data;

    public List<MusicInfo> getData() {
        return data;
    }
}

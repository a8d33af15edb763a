/*
 * Response whose data is a plain array of playlists.
 */
package com.qz.poetry.api.result;

import com.qz.poetry.api.model.PlayList;

import java.util.List;

public class PlayListResult extends Result {

    private List<PlayList> data;

    public List<PlayList> getData() {
        return data;
    }
}

/*
 * Search response whose data is an array of AlbumInfo.
 */
package com.qz.poetry.api.result;

import com.qz.poetry.api.model.AlbumInfo;

import java.util.List;

public class SearchAlbumResult extends Result {

    private List<AlbumInfo> data;

    public List<AlbumInfo> getData() {
        return data;
    }
}

/*
 * Response whose data is a single AlbumInfo object, beside Result's code and msg.
 */
package com.qz.poetry.api.result;

import com.qz.poetry.api.model.AlbumInfo;

public class AlbumInfoResult extends Result {

    private AlbumInfo data;

    public AlbumInfo getData() {
        return data;
    }
}

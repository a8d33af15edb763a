/*
 * Response whose data is a plain array of Recommend albums.
 */
package com.qz.poetry.api.result;

import com.qz.poetry.api.model.Recommend;

import java.util.List;

public class RecommendResult extends Result {

    private List<Recommend> data;

    public List<Recommend> getData() {
        return data;
    }
}

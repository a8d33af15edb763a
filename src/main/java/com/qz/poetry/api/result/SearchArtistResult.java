/*
 * Search response whose data is an array of Artist entries.
 */
package com.qz.poetry.api.result;

import com.qz.poetry.api.model.Artist;

import java.util.List;

public class SearchArtistResult extends Result {

    private List<Artist> data;

    public List<Artist> getData() {
        return data;
    }
}

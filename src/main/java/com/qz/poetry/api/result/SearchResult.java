/*
 * Response whose data is a list of plain strings.
 */
package com.qz.poetry.api.result;

import java.util.List;

public class SearchResult extends Result {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

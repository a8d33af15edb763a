package com.qz.poetry.api.result;

import java.util.List;

public class SearchReult extends Result {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

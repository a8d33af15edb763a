/*
 * Response whose data is an array of Radio rows holding just an id and a name.
 */
package com.qz.poetry.api.result;

import java.util.List;

public class SortRadioResult extends Result {

    private List<Radio> data;

    public List<Radio> getData() {
        return data;
    }

    public static class Radio {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

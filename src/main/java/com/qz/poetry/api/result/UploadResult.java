/*
 * Upload response whose data is a single string.
 */
package com.qz.poetry.api.result;

public class UploadResult extends Result {

    private String data;

    public String getData() {
        return data;
    }
}

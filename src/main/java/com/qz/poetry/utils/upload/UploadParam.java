/*
 * Immutable pair of a multipart form field name and the file sent under it, read by UploadUtils.
 */
package com.qz.poetry.utils.upload;

import java.io.File;

/**
 * 上传的文件及其表单字段名
 */
public class UploadParam {

    private final String key;
    private final File file;

    public UploadParam(String key, File file) {
        this.key = key;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }
}

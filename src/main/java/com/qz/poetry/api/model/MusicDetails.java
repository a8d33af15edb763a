/*
 * Read-only details parsed by Gson; all three values stay strings, so duration and size are not
 * numeric here.
 */
package com.qz.poetry.api.model;

/**
 * 音频详情：歌词 (lrc 文本)、时长 (mm:ss)、文件大小
 */
public class MusicDetails {

    private String lycText;
    private String timeLen;
    private String fileSize;

    public String getLycText() {
        return lycText;
    }

    public String getTimeLen() {
        return timeLen;
    }

    public String getFileSize() {
        return fileSize;
    }
}

// Stand-in for Aria's DownloadTask (older API, not served here): one transfer of a URL (its key) to a file,
// with its size and the bytes received so far, read by the listener callbacks.
package com.arialyy.aria.core.download;

public class DownloadTask {

    private final String key;
    private final String filePath;
    volatile long fileSize = -1;
    volatile long currentProgress;

    DownloadTask(String key, String filePath) {
        this.key = key;
        this.filePath = filePath;
    }

    public String getKey() {
        return key;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The Content-Length while running (-1 if the server sends none), the bytes written once complete. */
    public long getFileSize() {
        return fileSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }
}

package com.quarinex.react.download;

/** One download: its url and the local file it is written to. */
public class DownloadInfo {
    private final String url;
    private String fileName;
    private String filePath;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

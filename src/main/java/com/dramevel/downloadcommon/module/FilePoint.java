package com.dramevel.downloadcommon.module;

/**
 * One file to download: where it comes from, the folder and name it goes to, and its size (0 when
 * not known).
 */
public class FilePoint {
    private String url;
    private String filePath;
    private String fileName;
    private long totalLength;

    public FilePoint(String url, String filePath, String fileName, long totalLength) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.totalLength = totalLength;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTotalLength() {
        return totalLength;
    }
}

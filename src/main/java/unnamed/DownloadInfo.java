/*
 * Plain entity for one file row: id, url, file name, directory path, total and downloaded byte
 * counts and a state string. The greenDAO DAO reads and writes it.
 */
package unnamed;

public class DownloadInfo {
    //文件url
    private String url;
    //文件名
    private String fileName;
    //文件路径
    private String path;
    //总大小
    private Long totalSize;
    //已下载
    private Long downloadedSize;
    //下载状态
    private String state;

    /**
     * The argument order is id, path, url, which differs from the field order, so positional
     * callers must pass path before url.
     */
    public DownloadInfo(Long id, String path, String url, String fileName, Long totalSize, Long downloadedSize, String state) {
        this.id = id;
        this.path = path;
        this.url = url;
        this.fileName = fileName;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.state = state;
    }

    public DownloadInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    private Long id;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Unboxes the Long field, so it throws NullPointerException while totalSize is null, for
     * example straight after the no-argument constructor. getDownloadedSize behaves the same way.
     */
    public long getTotalSize() {
        return this.totalSize;
    }

    public long getDownloadedSize() {
        return this.downloadedSize;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadedSize(Long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

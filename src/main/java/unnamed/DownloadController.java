/*
 * A fluent Builder collects a URL, tag, target directory, file name, expected size and listener.
 * build wraps them in a FilePoint for a new DownloadTask, and start and pause forward to that
 * task. Fields left unset on the builder are passed on as null or 0.
 */
package unnamed;

import com.dramevel.downloadcommon.module.FilePoint;

public class DownloadController {

    private DownloadTask downloadTask;

    public void start() {
        downloadTask.start();
    }

    public void pause() {
        downloadTask.pause();
    }

    /**
     * The task is created here, so start and pause always have a task to forward to.
     */
    public DownloadController(Builder builder) {
        downloadTask = new DownloadTask(new FilePoint(builder.url, builder.directory, builder.fileName, builder.fileSize),
                builder.tag, builder.listener);
    }

    /**
     * Each setter returns the builder for chaining. Every build call makes an independent
     * controller with its own task.
     */
    public static class Builder {
        String url;
        String tag;
        String directory;
        String fileName;
        long fileSize;
        DownloadListener listener;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadController build() {
            return new DownloadController(this);
        }
    }

}

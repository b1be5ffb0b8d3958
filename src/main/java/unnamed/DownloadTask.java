/*
 * Downloads one file through range requests and can resume after a pause or a restart. start
 * presizes a .tmp file to the full length, reads the resume offset from a .cache file and asks
 * HttpManager for bytes from that offset. Each chunk of a 206 response is written at its position,
 * and the new offset is recorded in the cache file. On completion the cache file is deleted and
 * the .tmp file renamed to the final name; each exit path clears the flags through reset and
 * reports to the listener.
 */
package unnamed;

import com.dramevel.downloadcommon.module.FilePoint;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class DownloadTask {
    private FilePoint filePoint;
    private DownloadListener listener;
    private HttpManager client;

    private String url;
    private long totalLength;
    private String userAgent;

    private File tempFile;
    private File cacheFile;
    private RandomAccessFile cacheAccessFile = null;
    private long downloaded;
    private boolean running = false;
    /**
     * Volatile so that a pause set from another thread is seen by the write loop at its next
     * chunk.
     */
    private volatile boolean paused;
    private boolean cancelled;

    public DownloadTask(FilePoint filePoint, String userAgent, DownloadListener listener) {
        this.filePoint = filePoint;
        this.listener = listener;

        client = HttpManager.getInstance();

        this.url = this.filePoint.getUrl();
        this.totalLength = this.filePoint.getTotalLength();
        this.userAgent = userAgent;
    }

    public void start() {
        // 每次请求从这个位置开始
        long start = 0;
        running = true;

        // 临时文件
        tempFile = new File(filePoint.getFilePath(), filePoint.getFileName() + ".tmp");

        // 创建目录，如果失败则回调error
        if (!tempFile.getParentFile().exists())
            if (!tempFile.getParentFile().mkdirs()) {
                // Reached only when the parent directory is missing and mkdirs fails.
                reset();
                if (listener != null)
                    listener.onError(ErrorCode.codeCreateDir, new Exception("创建文件失败"));
                return;
            }

        // 读取缓存文件，获取断点位置
        try {
            RandomAccessFile sizer = new RandomAccessFile(tempFile, "rw");
            try {
                // Presizes the temp file so chunks written at any offset land in place; bytes
                // already written by an earlier run stay.
                sizer.setLength(totalLength);
            } finally {
                sizer.close();
            }

            // 缓存文件
            cacheFile = new File(filePoint.getFilePath(), filePoint.getFileName() + ".cache");
            // Mode rwd writes file content to storage on each write, so the saved offset survives
            // a crash. Opening creates the file, so the exists check below is always true and a
            // brand-new file gives a null first line.
            cacheAccessFile = new RandomAccessFile(cacheFile, "rwd");
            if (cacheFile.exists()) {
                // The first line holds the offset as decimal digits; for example 5096 means resume
                // at byte 5096.
                String offset = cacheAccessFile.readLine();
                if (offset != null && !"".equals(offset)) {
                    try {
                        // An offset that does not parse as a long leaves start at 0, so the
                        // download begins again from the start.
                        start = Long.parseLong(offset);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // This clause comes before the IOException one because FileNotFoundException is its
            // subclass; this order gives a missing or unopenable file its own code.
            reset();
            if (listener != null)
                listener.onError(ErrorCode.codeFileNotFound, e);
            start = 0;
            return;
        } catch (IOException e) {
            reset();
            if (listener != null)
                listener.onError(ErrorCode.codeIo, e);
            start = 0;
            return;
        }

        // 请求指定起始位置的内容
        final long startOffset = start;
        try {
            client.download(url, userAgent, start, totalLength, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    reset();
                    if (listener != null) listener.onError(ErrorCode.codeNetwork, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only a 206 partial response is written. Any other status closes the body,
                    // resets the flags and reports codeNetwork.
                    if(response.code() == 206){
                        InputStream is = null;
                        RandomAccessFile tempAccessFile = null;
                        try {
                            // 打开本地文件
                            is = response.body().byteStream();
                            tempAccessFile = new RandomAccessFile(tempFile, "rw");

                            // 向本地文件指定起始位置写入数据
                            tempAccessFile.seek(startOffset);
                            // Reads in chunks of 4096 bytes.
                            byte[] buffer = new byte[1024 << 2];
                            int len;
                            int total = 0;
                            while ((len = is.read(buffer)) > 0) {
                                // 取消
                                if (cancelled) {
                                    // Checked after each read and before the write. Cancelling
                                    // deletes the offset file but keeps the .tmp file, so a later
                                    // start begins at 0.
                                    closeQuietly(tempAccessFile, cacheAccessFile, is, response.body());
                                    deleteFiles(cacheFile);
                                    reset();
                                    downloaded = 0;
                                    return;
                                }
                                // 暂停
                                if (paused) {
                                    // Pausing keeps both files, so a later start resumes from the
                                    // offset of the last chunk written.
                                    closeQuietly(tempAccessFile, cacheAccessFile, is, response.body());
                                    reset();
                                    if (listener != null) listener.onPause();
                                    return;
                                }

                                // 写入本地文件
                                tempAccessFile.write(buffer, 0, len);
                                total += len;

                                // 保存断点到缓存文件，并回调
                                long offset = startOffset + total;
                                // Example: startOffset 1000 and two full chunks give total 8192
                                // and offset 9192. The cache is overwritten from position 0
                                // without truncating; offsets within a run only grow, so each
                                // write covers the previous one.
                                cacheAccessFile.seek(0);
                                byte[] toSave = (offset + "").getBytes("UTF-8");
                                cacheAccessFile.write(toSave);
                                downloaded = offset;
                                if (listener != null) listener.onProgress(downloaded);
                            }

                            // End of stream. Everything is closed, then the offset file is dropped
                            // so a later start does not resume a finished download.
                            closeQuietly(tempAccessFile, cacheAccessFile, is, response.body());
                            deleteFiles(cacheFile);

                            //更名
                            if (!tempFile.renameTo(new File(filePoint.getFilePath(),filePoint.getFileName()))) {
                                // Renaming failed: the complete data stays in the .tmp file and
                                // codeIo is reported.
                                reset();
                                if (listener != null) listener.onError(ErrorCode.codeIo, new Exception("重命名文件失败"));
                                return;
                            }
                            reset();

                            if (listener != null) listener.onComplete();
                        } catch (FileNotFoundException e) {
                            closeQuietly(tempAccessFile, cacheAccessFile, is, response.body());
                            reset();
                            if (listener != null) listener.onError(ErrorCode.codeFileNotFound, e);
                            return;
                        } catch (UnsupportedEncodingException e) {
                            closeQuietly(tempAccessFile, cacheAccessFile, is, response.body());
                            reset();
                            if (listener != null) listener.onError(ErrorCode.codeEncoding, e);
                            return;
                        } catch (IOException e) {
                            // 读写文件错误、下载错误
                            closeQuietly(tempAccessFile, cacheAccessFile, is, response.body());
                            reset();
                            if (listener != null) listener.onError(ErrorCode.codeIo, e);
                            return;
                        }
                    }else{
                        // Any status other than 206, a full 200 included, is reported as
                        // codeNetwork with the status in the message.
                        closeQuietly(response.body());
                        reset();
                        if (listener != null) listener.onError(ErrorCode.codeNetwork, new Exception("HTTP " + response.code()));
                    }
                }
            });
        } catch (IOException e) {
            // Covers an IOException thrown by HttpManager.download itself, before any callback
            // runs.
            reset();
            if (listener != null) listener.onError(ErrorCode.codeIo, e);
        }
    }

    /**
     * Closes in argument order and stops at the first close that throws, leaving the later items
     * unclosed. That failure is reported to the listener as codeIo, but the caller is not told and
     * goes on with its own next steps.
     */
    private void closeQuietly(Closeable... able) {
        int len = able.length;
        try {
            for (int i = 0; i < len; i++) {
                if (able[i] != null) able[i].close();
            }
        } catch (IOException e) {
            reset();
            if (listener != null) listener.onError(ErrorCode.codeIo, e);
        } finally {
            // Nulling clears only this varargs array; the callers' variables still reference the
            // closed objects.
            for (int i = 0; i < len; i++) {
                able[i] = null;
            }
        }
    }

    /**
     * Takes effect at the next chunk of the write loop rather than at once, and the listener then
     * gets onPause.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Called on the task's exit paths so the next start begins with all flags clear.
     */
    private void reset() {
        paused = false;
        cancelled = false;
        running = false;
    }

    /**
     * Null entries are skipped and the results of delete are ignored.
     */
    private void deleteFiles(File... files) {
        int len = files.length;
        for (int i = 0; i < len; i++) {
            if (files[i] != null) files[i].delete();
        }
    }
}

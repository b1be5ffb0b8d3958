/*
 * Resolves a remote file to a file name inside a local directory, fetching it over HTTP only when
 * no usable local copy is found. PreferenceStore serves as a table from hashed keys to stored
 * names or URLs. download works through the request-URL key, then a caller-supplied filename, and
 * otherwise calls downloadFile. downloadFile streams the body asynchronously with OkHttp into a
 * temporary "t.cache" file and renames it when the copy completes. Every outcome reaches the
 * FileDownloadCallback, whose onSuccess gets a name relative to the directory.
 * PreferenceStore.init must have run first, or the lookups throw.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CachedFileDownloader {

    /**
     * Here url is the target directory path and reqUrl is the address. onStart fires
     * synchronously, before any lookup.
     */
    public void download(String reqUrl, String url, final String filename, final FileDownloadCallback callback) {
        if (callback != null)
            callback.onStart();
        // The cache key is the MD5 of reqUrl. getValue returns "" for a missing key, so the trim
        // check is what detects a cache miss.
        String md5Name = PreferenceStore.getValue(LowerCaseMd5.md5(reqUrl));
        // A stored name is also ignored once the file it names has been removed from the
        // directory.
        if (md5Name == null
                || md5Name.trim().equals("")
                || !new File(url, md5Name).exists()) {
            // With a filename, reqUrl itself is never downloaded. The method reports an existing
            // file, or downloads a URL stored under md5(filename + filename), the key
            // Mp3XmlBuilder.buildAndCache writes. If nothing is stored there, only onStart is ever
            // called.
            if (!TextUtils.isEmpty(filename)) {
                if (new File(url, filename).exists()) {
                    if (callback != null) {
                        callback.onSuccess(filename);
                    }
                    return;
                }
                String name = PreferenceStore.getValue(LowerCaseMd5.md5(filename + filename));
                if (!TextUtils.isEmpty(name)) {
                    // The stored value is the download address, and the result is saved under
                    // filename.
                    downloadFile(name, url, callback, filename);
                }
                return;
            }
            // Without a filename the file is named md5(reqUrl), and the same string is stored
            // under that key, so the next call with this reqUrl succeeds at the cache check
            // without network access.
            downloadFile(reqUrl, url, callback, null);
        } else {
            if (callback != null)
                callback.onSuccess(md5Name);
        }
    }

    private void downloadFile(String url, final String dirPath, final FileDownloadCallback callback, final String fileName) {
        File tFile;
        if (fileName != null) {
            // For example, "voice.mp3" downloads into "voice.mp3t.cache". Partial data therefore
            // never sits under the final name that download tests for existence.
            tFile = new File(dirPath, fileName + "t.cache");
        } else {
            tFile = new File(dirPath, LowerCaseMd5.md5(url) + "t.cache");
        }
        //download file
        if (tFile != null) {
            if (tFile.exists()) {
                tFile.delete();
            }
            final File finalTFile = tFile;
            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder().url(url).get().build();
            Call call = okHttpClient.newCall(request);
            // OkHttp runs both callbacks on its own background thread, so callers must switch
            // threads before touching UI.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A non-2xx status is reported as an IOException such as "HTTP 404", and no
                    // temporary file is created.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.onError(new IOException("HTTP " + response.code()));
                        }
                        return;
                    }

                    InputStream is = response.body().byteStream();
                    int len = 0;
                    byte[] buf = new byte[1024];
                    FileOutputStream fos = null;
                    boolean done = false;
                    try {
                        fos = new FileOutputStream(finalTFile);
                        // The body is copied in 1 KB chunks, and each chunk is flushed as it is
                        // written.
                        while ((len = (is.read(buf))) != -1) {
                            fos.write(buf, 0, len);
                            fos.flush();
                        }
                        done = true;
                    } catch (IOException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    } finally {

                        try {
                            // fos stays null when the temporary file could not be opened; that
                            // error has already gone to onError from the catch block.
                            if (fos != null) {
                                fos.close();
                                // A failed copy leaves a partial file, which is deleted here. The
                                // error was already reported from the catch block.
                                if (!done) {
                                    finalTFile.delete();
                                } else if (fileName != null) {
                                    finalTFile.renameTo(new File(dirPath, fileName));
                                    // Stores fileName under itself as the key. That is a different
                                    // key from the md5(filename + filename) one that download
                                    // reads.
                                    PreferenceStore.putValue(fileName, fileName);
                                    if (callback != null) {
                                        callback.onSuccess(fileName);
                                    }
                                } else {
                                    finalTFile.renameTo(new File(dirPath, LowerCaseMd5.md5(url)));
                                    // Key and value are both md5(url), matching the lookup at the
                                    // start of download.
                                    PreferenceStore.putValue(LowerCaseMd5.md5(url), LowerCaseMd5.md5(url));
                                    if (callback != null) {
                                        callback.onSuccess(LowerCaseMd5.md5(url));
                                    }
                                }
                            }
                        } catch (IOException e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                        // Reached on every outcome of a successful response, so its body is always
                        // released.
                        response.close();
                    }
                }
            });

        }
    }

}

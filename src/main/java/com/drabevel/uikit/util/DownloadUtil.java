/*
 * Downloads a URL to a file with OkHttp. download queues an asynchronous call, and the callback
 * streams the body to savePath in 8 KB chunks, reporting progress after each chunk. An HTTP error
 * status or an I/O error deletes the file and reports failure instead of success. The single
 * shared instance uses whichever client setOkHttpClient last set.
 */
package com.drabevel.uikit.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：通过设置的 OkHttpClient 下载文件到指定路径，回调已下载的字节数
 */
public class DownloadUtil {
    private static final DownloadUtil INSTANCE = new DownloadUtil();
    /**
     * A call already queued keeps the client it started with; a later setOkHttpClient affects only
     * new downloads.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        return INSTANCE;
    }

    public DownloadUtil setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    /**
     * Saves url as the file savePath. The listener is called on OkHttp's worker thread; a
     * failed download leaves no file.
     */
    public void download(String url, String savePath, OnDownloadListener listener) {
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(savePath);
                // try-with-resources closes the body on every path, including the throw for an
                // error status below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Turned into an IOException so that an error status goes through the same
                        // cleanup as a broken stream.
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long progress = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            progress += len;
                            // Called once per chunk. Example: a 20000-byte file read in full
                            // 8192-byte chunks reports 8192, 16384 and then 20000.
                            listener.onDownloading(total, progress);
                        }
                    }
                } catch (IOException e) {
                    UikitLogUtils.e("DownloadUtil", "download " + url + ": " + e);
                    // Removes a partly written file; delete on a file that was never created just
                    // returns false.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after both streams closed without error, so the file on disk is
                // complete.
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * @param total    the file's length, -1 when the server does not say
         * @param progress the bytes received so far
         */
        void onDownloading(long total, long progress);

        void onDownloadFailed();
    }
}

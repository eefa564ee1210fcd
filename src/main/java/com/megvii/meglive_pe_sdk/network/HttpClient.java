/*
 * Each call starts a new thread that POSTs the body as UTF-8 plain text and reads whichever stream
 * fits the status. It then posts the outcome to a Handler on the main looper, so the callback
 * never runs on the worker thread.
 */
package com.megvii.meglive_pe_sdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_pe_sdk.listener.AuthConfigCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Posts the licence and config request to the liveness server off the main thread and answers on the
 * main thread: onSuccess with the body of a 200, else onFailure with the status and body, -1001 for a
 * timeout and -1 for any other network failure.
 */
public final class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void requestAuthConfig(Context context, String host, String bizToken, String body, AuthConfigCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code;
            byte[] reply = new byte[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(host).openConnection();
                // Both the connect and the read give up after ten seconds, which surfaces below as
                // a SocketTimeoutException.
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                code = connection.getResponseCode();
                // Statuses of 400 and up carry their body on the error stream. That stream can be
                // null, and then reply stays an empty array.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    try {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    reply = bytes.toByteArray();
                }
            } catch (SocketTimeoutException e) {
                code = -1001;
            } catch (IOException e) {
                code = -1;
            } finally {
                if (connection != null) {
                    // Runs on success and failure alike and releases the connection once the body
                    // has been read.
                    connection.disconnect();
                }
            }
            // Final copies are needed because the main-thread lambda cannot capture code and
            // reply, which are assigned on several paths.
            final int status = code;
            final byte[] data = reply;
            main.post(() -> {
                // Only exactly 200 counts as success; a 204 or a 302 goes to onFailure with its
                // body.
                if (status == 200) {
                    callback.onSuccess(new String(data));
                } else {
                    callback.onFailure(status, data);
                }
            });
        }, "liveness-auth").start();
    }
}

/*
 * Downloads one URL through the system DownloadManager on whatever thread runs this Runnable and
 * reports the download state to a Handler. run() lowers the thread priority and calls
 * startDownload, which builds the request with CreateRequest, enqueues it, records it in
 * downloadMap under the download id and then stays in queryDownloadProgress until the download
 * succeeds, fails or an exception occurs. Every Handler message uses a DownloadManager STATUS_
 * constant as its what; running messages also carry the percent as obj. parseUrl is a static
 * helper that CreateRequest uses to take the file name from the URL's packageId parameter.
 */
package com.drabevel.demo.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 子线程下载
 */
public class DownLoadRunnable implements Runnable {
    private final String url;
    private final Context mContext;
    private final Handler handler;
    /**
     * Keyed by the id returned from DownloadManager.enqueue; an entry is added when the download
     * is enqueued and removed when it reaches SUCCESSFUL or FAILED. getDownloadMap hands out this
     * same map object, which the downloading thread keeps changing.
     */
    private final Map<Long, DownloadExtBean> downloadMap = new HashMap<>();

    /**
     * The context is used both to get the DownloadManager system service and to find the external
     * cache directory for the destination file.
     */
    public DownLoadRunnable(Context context, String url, Handler handler) {
        mContext = context;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        // 设置线程优先级
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Blocks until the polling loop ends, so the running thread is occupied for the whole
        // download.
        startDownload();
    }

    private void startDownload() {
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = CreateRequest(url);
        // The returned id is the only handle used afterwards, both as the map key and as the query
        // filter.
        long request_id = manager.enqueue(request);
        downloadMap.put(request_id, new DownloadExtBean(url, request_id, request));
        queryDownloadProgress(request_id, manager);
    }

    public Map<Long, DownloadExtBean> getDownloadMap() {
        return downloadMap;
    }

    //监听下载进度
    private void queryDownloadProgress(long request_id, DownloadManager downloadManager) {
        // isdo becomes false only on STATUS_SUCCESSFUL or STATUS_FAILED; an exception leaves via
        // break, and a null or empty cursor just leads to another query.
        boolean isdo = true;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(request_id);
        while (isdo) {
            try {
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    // Reads the first row only; the id filter matches at most one download.
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                            //暂停
                            handler.obtainMessage(DownloadManager.STATUS_PAUSED).sendToTarget();
                            break;
                        case DownloadManager.STATUS_PENDING:
                            //开始
                            handler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            //正在下载
                            long size = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            long downloadSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Multiplying before dividing keeps integer precision: 2,500,000 of
                            // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. A total that
                            // is unknown or zero gives 0 instead of a division by zero.
                            int progress = size > 0 ? (int) ((downloadSize * 100) / size) : 0;
                            //发送进度
                            handler.obtainMessage(DownloadManager.STATUS_RUNNING, progress).sendToTarget();
                            // Writes the current percent into the description of the Request
                            // object kept in downloadMap for this id.
                            if (downloadMap.containsKey(request_id)) {
                                DownloadExtBean downloadExtBean = downloadMap.get(request_id);
                                if (downloadExtBean != null) {
                                    DownloadManager.Request request = downloadExtBean.getRequest();
                                    if (request != null) {
                                        request.setDescription("下载进度：" + progress);
                                    }
                                }
                            }
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            //完成
                            downloadMap.remove(request_id);
                            handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL).sendToTarget();
                            isdo = false;
                            break;
                        case DownloadManager.STATUS_FAILED:
                            //失败
                            downloadMap.remove(request_id);
                            handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
                            isdo = false;
                            break;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                break;
            }
        }
    }

    /**
     * Returns the value of paramName from the query part of completeUrl, or "" when there is no
     * query, the name is absent or it has no value; the first match wins. Example:
     * "host/app?packageId=demo&v=2" with "packageId" splits into ["host/app",
     * "packageId=demo&v=2"], then ["packageId=demo", "v=2"], and returns "demo". completeUrl must
     * not be null because trim() is called on it first.
     */
    public static String parseUrl(String completeUrl, String paramName) {
        String queryInfo = completeUrl.trim();
        String paramValue = "";
        if (TextUtils.isEmpty(queryInfo)) {
            return "";
        }
        String[] paramInfo = queryInfo.split("\\?");
        // No '?' yields one element; "x?" also yields one, because split drops trailing empty
        // strings.
        if (paramInfo.length == 1) return "";
        String[] params = paramInfo[1].split("&");
        for (String param : params) {
            String[] split = param.split("=");
            if (paramName.equals(split[0])) {
                // A bare "packageId" with no '=' gives a one-element split, hence the length
                // check; for "a=b=c" the value returned is "b".
                paramValue = split.length > 1 ? split[1] : "";
                break;
            }
        }
        return paramValue;
    }

    /**
     * Builds the request so the file is named from packageId with a guaranteed ".apk" suffix, e.g.
     * packageId=demo gives "demo.apk" while "demo.apk" stays unchanged, and is saved under the
     * external cache directory with the Android package MIME type.
     */
    private DownloadManager.Request CreateRequest(String url) {
        //创建请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setVisibleInDownloadsUi(true);
        // The system notification is shown while downloading and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //允许在计费网络下下载
        request.setAllowedOverMetered(true);
        String fileName = parseUrl(url, "packageId");
        if (TextUtils.isEmpty(fileName)) {
            //默认文件名称
            fileName = "未知文件";
        }
        if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        //设置文件名称
        request.setTitle(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        //指定下载路径和下载文件名
        request.setDestinationUri(Uri.fromFile(new File(mContext.getExternalCacheDir(), fileName)));
        return request;
    }

    /**
     * Pairs a download id with its URL and the Request that created it; inside this class only the
     * stored Request is read back, during the RUNNING case.
     */
    static class DownloadExtBean {
        String downloadUrl;
        long requestId;
        DownloadManager.Request request;

        public DownloadExtBean(String downloadUrl, long requestId, DownloadManager.Request request) {
            this.downloadUrl = downloadUrl;
            this.requestId = requestId;
            this.request = request;

        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public long getRequestId() {
            return requestId;
        }

        public void setRequestId(long requestId) {
            this.requestId = requestId;
        }

        public DownloadManager.Request getRequest() {
            return request;
        }

        public void setRequest(DownloadManager.Request request) {
            this.request = request;
        }

        @Override
        public String toString() {
            return "DownloadExtBean{" +
                    "downloadUrl='" + downloadUrl + '\'' +
                    ", requestId=" + requestId +
                    ", request=" + request +
                    '}';
        }
    }
}

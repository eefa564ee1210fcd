/*
 * Wraps OkHttp and Retrofit to send GET and POST requests against a base URL, and to download or
 * upload files with progress callbacks. A constructor obtains the shared RetrofitManager and an
 * OkHttp builder from it, then seeds default headers. get and post merge those defaults with
 * per-call headers and build a service through IExtService. They then either run the call
 * synchronously and return a ResultBean, or, when a KztCallback is given, enqueue it and report
 * through RetrofitExtCallback. downLoadFile and upLoadFile use raw OkHttp calls with their own
 * builder, while setHeaders, addHeader and setInterceptor change shared instance state and return
 * this for chaining.
 */
package com.zentafen.kzt.ssologin.util;

import android.os.Build;
import android.util.Log;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.GsonUtils;
import com.zentafen.kzt.ssologin.api.retrofit.IExtService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.kzt.ssologin.util.okhttp.ssl.SSLHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import retrofit2.Call;

/**
 * 封装okhttp 简化接口请求
 *
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private static volatile HttpUtils singleton;

    /**
     * Prefix for each relative url passed to get and post; the file upload and download methods do
     * not use it.
     */
    private String baseUrl;

    /**
     * Shared OkHttp configuration used by the shorter get and post overloads; setInterceptor adds
     * to it.
     */
    private OkHttpClient.Builder builder;

    private final RetrofitManager retrofitManager;

    /**
     * Headers merged into every get and post before the per-call headers; the form Content-Type
     * default makes post send form fields unless it is changed to JSON.
     */
    private Map<String, String> defaultHeaders = new HashMap<>();

    /**
     * 封装OkHttp请求 简化步骤
     *
     * @param baseUrl        基础地址
     * @param okbuilder      OkHttp配置
     * @param signValidation 是否需要验签
     * @param cookieJar      cookie
     */
    public HttpUtils(String baseUrl, OkHttpClient.Builder okbuilder, boolean signValidation, CookieJar cookieJar) {
        this.baseUrl = baseUrl;
        retrofitManager = RetrofitManager.getInstance();
        // The BASIC logging level, the sign validation flag and the cookie jar are handed to
        // RetrofitManager, which returns the builder stored here.
        builder = retrofitManager.getOkhttpBuilder(okbuilder, signValidation, HttpLoggingInterceptor.Level.BASIC, cookieJar);
        defaultHeaders.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        defaultHeaders.put("Accept", "application/json;text/plain");
        defaultHeaders.put("User-Agent", makeUserAgent());
    }

    public HttpUtils(String baseUrl) {
        // No custom builder, no sign validation and no cookie jar.
        this(baseUrl, null, false,null);
    }

    /**
     * Example: on a device with release 13 and SDK level 33 this gives NSAG_Client/1.0
     * (android_os13_api33) okhttp/4.9.0, with no space between os and the release.
     */
    private String makeUserAgent() {
        return new StringBuilder()
                .append("NSAG_Client/")
                .append("1.0")
                .append(" (android_os")
                .append(Build.VERSION.RELEASE)
                .append("_api")
                .append(Build.VERSION.SDK_INT)
                .append(") ")
                .append("okhttp/")
                .append("4.9.0")
                .toString();
    }

    /**
     * 添加默认请求头
     *
     * @param header 请求头
     */
    public HttpUtils setHeaders(Map<String, String> header) {
        // Stores the given map itself and replaces all defaults, so later addHeader calls write
        // into the caller's map. post then needs this map, or the per-call headers, to contain
        // Content-Type.
        this.defaultHeaders = header;
        return this;
    }

    public HttpUtils setInterceptor(final boolean signValidation) {
        // Each call appends one more interceptor to the shared builder, so calling it twice adds
        // two.
        this.builder.addInterceptor(chain -> {
            Request request = chain.request();
            // handle header
            Request.Builder requestBuilder = request.newBuilder().method(request.method(), request.body());
            // headers() replaces every header on the request with the set computed by
            // RetrofitManager, signed or plain as chosen here; X-Host is added afterwards so it
            // survives that replacement.
            requestBuilder.headers(signValidation ? retrofitManager.getSignHeaders(request) : retrofitManager.getHeaders(request));
            requestBuilder.addHeader("X-Host", "XXX");
            return chain.proceed(requestBuilder.build());
        });
        return this;
    }

    /**
     * 添加默认请求头
     *
     * @param key   header 名称
     * @param value header 值
     */
    public HttpUtils addHeader(String key, String value) {
        this.defaultHeaders.put(key, value);
        return this;
    }


    /**
     * 执行GET请求
     *
     * @param url      请求路径 不包含baseUrl
     * @param callBack 回调
     */
    public ResultBean<String> get(String url, KztCallback<ResultBean<String>> callBack) {
        // defaultHeaders is also passed as the per-call map; merging it onto itself leaves the
        // same headers.
        return get(builder, url, defaultHeaders, new HashMap<>(), callBack);
    }

    /**
     * 执行GET请求
     *
     * @param url      请求路径 不包含baseUrl
     * @param params   请求参数
     * @param callBack 回调
     */
    public ResultBean<String> get(String url, Map<String, String> params, KztCallback<ResultBean<String>> callBack) {
        return get(builder, url, defaultHeaders, params, callBack);
    }

    /**
     * 执行GET请求
     *
     * @param url      请求路径 不包含baseUrl
     * @param header   请求头 若无则传入new HashMap<>()
     * @param params   请求参数
     * @param callBack 回调
     */
    public ResultBean<String> get(String url, Map<String, String> header, Map<String, String> params, KztCallback<ResultBean<String>> callBack) {
        return get(builder, url, header, params, callBack);
    }

    /**
     * 执行GET请求
     *
     * @param builder  OkHttp配置
     * @param url      请求路径 不包含baseUrl
     * @param header   请求头 若无则传入new HashMap<>()
     * @param params   请求参数
     * @param callBack 回调
     */
    public ResultBean<String> get(OkHttpClient.Builder builder, String url, Map<String, String> header, Map<String, String> params, KztCallback<ResultBean<String>> callBack) {
        //创建GET请求
        IExtService iGet = retrofitManager.getExtRetrofit(baseUrl, builder).create(IExtService.class);
        // A fresh map per call, so merging never changes defaultHeaders or the caller's map.
        // Per-call values are put last and win, so a per-call application/json Content-Type
        // overrides the default form one.
        Map<String, String> headerTemp = new HashMap<>();
        if (this.defaultHeaders != null && !this.defaultHeaders.isEmpty()) {
            headerTemp.putAll(this.defaultHeaders);
        }
        if (header != null && !header.isEmpty()) {
            headerTemp.putAll(header);
        }
        //执行
        Call<ResponseBody> call = iGet.executeGet(url, headerTemp, params);
        // A null callback means a blocking call on the current thread that returns the parsed
        // result; otherwise the call is queued, this method returns null and the outcome goes to
        // callBack.
        if (callBack == null) {
            //同步执行
            return handleRequest(call);
        } else {
            //异步执行
            call.enqueue(new RetrofitExtCallback(callBack));
            return null;
        }
    }


    /**
     * 执行POST请求
     *
     * @param url      请求路径 不包含baseUrl
     * @param callBack 回调
     */
    public ResultBean<String> post(String url, KztCallback<ResultBean<String>> callBack) {
        return post(builder, url, defaultHeaders, new HashMap<>(), callBack);
    }

    /**
     * 执行POST请求
     *
     * @param url      请求路径 不包含baseUrl
     * @param params   请求参数
     * @param callBack 回调
     */
    public ResultBean<String> post(String url, Map<String, String> params, KztCallback<ResultBean<String>> callBack) {
        return post(builder, url, defaultHeaders, params, callBack);
    }

    /**
     * 执行POST请求
     *
     * @param url      请求路径 不包含baseUrl
     * @param header   请求头 若无则传入new HashMap<>()
     * @param params   请求参数
     * @param callBack 回调
     */
    public ResultBean<String> post(String url, Map<String, String> header, Map<String, String> params, KztCallback<ResultBean<String>> callBack) {
        return post(builder, url, header, params, callBack);
    }


    //下载文件
    public static void downLoadFile(OkHttpClient.Builder builderInput, String requestUrl, String _fileName, String savePath, final KztCallback<String> callBack) {
        // Any file already at the target path is deleted first, so the download starts from an
        // empty file.
        File saveFile = new File(savePath, _fileName);
        if (saveFile.exists()) {
            saveFile.delete();
        }

        Request request = new Request.Builder().url(requestUrl).build();
        // Falls back to the builder from SSLHelper when none is given.
        if(builderInput==null){
            builderInput = SSLHelper.Inst.INST.genOkHttpBuilder();
        }
        okhttp3.Call call = builderInput.build().newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callBack.onFail("-1", "下载失败");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    // A non-2xx response is closed here because its body is never read.
                    if (!response.isSuccessful()) {
                        response.close();
                        callBack.onFail("-1", "下载失败");
                        return;
                    }
                    // contentLength is -1 when the server sends no length, which is why progress
                    // is reported only for a positive total.
                    long total = response.body().contentLength();
                    Log.e(TAG,"total------>"+total);
                    long current = 0;
                    is = response.body().byteStream();
                    fos = new FileOutputStream(saveFile);

                    // Progress is reported once per read of at most 2048 bytes when the length is
                    // known. Example: total 10000 and current 4096 give 40.
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        Log.e(TAG,"current------>"+current);
                        // RUNNING is reported once per chunk, not once per download.
                        callBack.onStateChange(KztCallback.DownloadState.RUNNING);
                        if (total > 0)
                            callBack.onProgress((int) (current * 100 / total));
                    }

                    fos.flush();
                    // Success carries the absolute path of the written file.
                    callBack.onSuccess(saveFile.getAbsolutePath());
                } catch (IOException e) {
                    Log.e(TAG,e.toString());
                    // The partially written file is removed, so a failed download leaves nothing
                    // at the path.
                    saveFile.delete();
                    callBack.onFail("-1", "下载失败");
                } finally {
                    // Runs on every path, including the early return for an unsuccessful response,
                    // where both streams are still null.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        });
    }


    /**
     * 执行POST请求
     *
     * @param builderInput OkHttp配置
     * @param url          请求路径 不包含baseUrl
     * @param headers      请求头 若无则传入new HashMap<>()
     * @param params       请求参数
     * @param callBack     回调
     */
    public ResultBean<String> post(OkHttpClient.Builder builderInput, String url, Map<String, String> headers, Map<String, String> params, KztCallback<ResultBean<String>> callBack) {
        //创建POST请求
        IExtService iPost = retrofitManager.getExtRetrofit(baseUrl, builderInput).create(IExtService.class);
        Map<String, String> headerTemp = new HashMap<>();
        if (this.defaultHeaders != null && !this.defaultHeaders.isEmpty()) {
            headerTemp.putAll(this.defaultHeaders);
        }
        if (headers != null && !headers.isEmpty()) {
            headerTemp.putAll(headers);
        }
        Call<ResponseBody> call;
        // requireNonNull makes a missing Content-Type throw NullPointerException. Any value
        // containing application/json, such as application/json;charset=UTF-8, sends params as a
        // JSON object built by GsonUtils; any other value sends them as form fields.
        if(Objects.requireNonNull(headerTemp.get("Content-Type")).contains("application/json")) {
            call = iPost.executePost(url, headerTemp, GsonUtils.toJsonObj(params));
        }else {
            call = iPost.executePost(url, headerTemp, params);
        }
        //执行
        if (callBack == null) {
            //同步执行
            return handleRequest(call);
        } else {
            //异步执行
            call.enqueue(new RetrofitExtCallback(callBack));
            return null;
        }
    }

    /**
     * 上传文件
     *
     * @param builderInput OkHttp配置
     * @param requestUrl   请求路径 包含baseUrl
     * @param file         文件
     * @param callBack     回调
     */
    public void upLoadFile(OkHttpClient.Builder builderInput, String requestUrl, File file, final KztCallback<String> callBack) {
        // Errors while building the multipart body, the request or the client, such as a bad url
        // or a null builderInput, are caught and reported through onFail rather than thrown.
        try {
            // The file goes out as a single form part named file under its own name, wrapped so
            // that each written chunk reports progress.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), createProgressRequestBody(MediaType.parse("multipart/form-data"), file, callBack))
                    .build();
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .post(requestBody)
                    .build();
            okhttp3.Call call = builderInput.build().newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The response body text is passed to onSuccess unparsed.
                        String result = response.body().string();
                        callBack.onSuccess(result);
                    } else {
                        response.close();
                        callBack.onFail("-1", "上传失败");
                    }

                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    callBack.onFail("-1", "上传失败");
                }
            });
        } catch (Exception e) {
            Log.e(TAG,e.toString());
            callBack.onFail("-1", "上传失败");
        }
    }

    /**
     * 创建RequestBody
     *
     * @param contentType MediaType
     * @param file        文件
     * @param callBack    回调函数
     */
    private RequestBody createProgressRequestBody(final MediaType contentType, final File file, KztCallback<String> callBack) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The same length is the divisor for the percentages reported in writeTo.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long read;
                    long total = contentLength();
                    long current = 0;
                    // Reads at most 2048 bytes per pass, and sink.write moves those bytes out of
                    // buf, so buf is empty for the next read. Example: a 5000-byte file reports
                    // 40, 81 and 100. An empty file returns -1 at once, so the division by a zero
                    // total is never reached.
                    for (; (read = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, read);
                        current += read;
                        Log.e(TAG,"current------>"+current);
                        callBack.onProgress((int) (current * 100 / total));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * 同步执行请求
     *
     * @param call Call
     */
    private ResultBean<String> handleRequest(Call<ResponseBody> call) {
        // Parsing of the synchronous response is left to RetrofitManager, tagged with this class's
        // TAG.
        return retrofitManager.parseResponse(TAG, call);
    }
}

/*
 * Builds and holds the Retrofit clients the SSO module uses to reach its server APIs, and turns
 * raw responses into ResultBean objects. Each init method joins a base URL with a fixed path
 * suffix, asks setRetrofit for a configured client and keeps the service proxies that getters hand
 * out. setRetrofit installs an interceptor that, on every request, replaces the headers with
 * either plain SDK headers from getHeaders or a signed set from getSignHeaders. The signed set
 * comes from buildSignMap, getUrlParamsByMap and getRequestBody. Callers run the service calls
 * synchronously through parseResponse or getStreamFromResponse.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ErrorUtils;
import com.zentafen.common.utils.RandomUtils;
import com.zentafen.common.utils.TokenUtils;
import com.zentafen.kzt.ssologin.SsoConstant;
import com.zentafen.kzt.ssologin.util.SsoLogUtils;
import com.zentafen.kzt.ssologin.util.okhttp.ssl.SSLHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit2 Manager
 *
 *
 */
public class RetrofitManager {

    private static final String TAG = "RetrofitManager";

    /**
     * Each service field stays null until its matching init method runs, so its getter returns
     * null before then; calling an init again replaces it with a proxy on a new client.
     */
    private IIdentityService identityService;
    private ISsoService ssoService;
    private IGatewayPolicyService gatewayPolicyService;
    private IKuangshiFaceService kuangshiFaceService;
    private ISsoService sslProxyCertLoginSsoService;


    private IFidoService fidoService;
    private IOtpService optService;

    private IPlatformService platformService;
    private ICertService certService;
    private IStrategyService strategyService;
    private IRiskService riskService;

    public ISsoService getSsoService() {
        return ssoService;
    }

    public IFidoService getFidoService() {
        return fidoService;
    }

    public IIdentityService getIdentityService() {
        return identityService;
    }

    public IGatewayPolicyService getGatewayPolicyService() {
        return gatewayPolicyService;
    }

    public IKuangshiFaceService getKuangshiFaceService() {
        return kuangshiFaceService;
    }

    public IOtpService getOptService() {
        return optService;
    }

    public IPlatformService getPlatformService() {
        return platformService;
    }

    public ICertService getCertService() {
        return certService;
    }

    public IStrategyService getStrategyService() {
        return strategyService;
    }

    public IRiskService getRiskService() {
        return riskService;
    }
    /**
     * 单例模式
     */
    private static final class SingletonInstance {
        /**
         * The holder class is loaded on the first getInstance call, so the JVM's class
         * initialisation makes creation lazy and runs it once even across threads.
         */
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    private RetrofitManager() {
    }

    public static RetrofitManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private String APPLICATION_SERVER_URL;
    private static final String AUTH_SERVER_SUFFIX = "/authn-api/";

    private String SSO_SERVER_URL;
    private String PORTAL_SERVER_URL;
    private String IDENTITY_SERVER_URL;
    private static final String IDENTITY_SERVER_SUFFIX = "/api/id-base/";

    // 策略服务
    private String STRATEGY_SERVER_URL;
    private static final String STRATEGY_SERVER_SUFFIX = "/api/idaas-pc-pap/";
    // 证书服务
    private String CERT_SERVER_URL;
    private static final String CERT_SERVER_SUFFIX = "/api/pimp/";
    // 风控
    private static final String RISK_SERVER_SUFFIX = "/api/id-risk/v5/id-risk/";
    // 平台
    private String PLATFORM_SERVER_URL;
    private static final String PLATFORM_SERVER_SUFFIX = "/api/platform/";

    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    /**
     * appKey and appSecret are overwritten from SsoConstant each time setRetrofit or
     * getExtRetrofit runs and the constant is non-empty; the header interceptors read them per
     * request.
     */
    private String appKey = "YOUR_APP_KEY";
    private String appSecret = "YOUR_APP_SECRET";
    private OkHttpClient.Builder gmBuilder;
    private boolean isSM2 = false;
    private boolean useProxy = false;
    /**
     * Read inside the interceptor on every request, so changing it takes effect on the next call;
     * it picks the header and sign key name, appId or appKey.
     */
    public static boolean useAppId = false;

    /**
     * 认证服务
     * @param baseAuthUrl
     */
    public void initAuthnCenter(String baseAuthUrl) {
        // The services created here share one Retrofit and OkHttpClient, and whether they sign
        // depends on SsoConstant.NEED_SIGN at the time of this call.
        Retrofit authRetrofit = setRetrofit(baseAuthUrl + AUTH_SERVER_SUFFIX, SsoConstant.NEED_SIGN);
        this.ssoService = authRetrofit.create(ISsoService.class);
        this.fidoService = authRetrofit.create(IFidoService.class);
        this.optService = authRetrofit.create(IOtpService.class);
        this.kuangshiFaceService = authRetrofit.create(IKuangshiFaceService.class);
    }

    /**
     * ssl代理证书登录
     * @param baseAuthUrl
     */
    public void initSslProxyCertLogin(String baseAuthUrl) {
        Retrofit sslProxyCertLoginRetrofit = setRetrofit(baseAuthUrl + AUTH_SERVER_SUFFIX, SsoConstant.NEED_SIGN);
        this.sslProxyCertLoginSsoService = sslProxyCertLoginRetrofit.create(ISsoService.class);
    }

    /**
     * 网关服务
     *
     * @param baseUrl
     */
    public void initGatewayCenter(String baseUrl) {
        // Gateway, platform and cert clients get unsigned headers; identity, strategy and risk
        // clients are always signed.
        Retrofit gatewayRetrofit = setRetrofit(baseUrl, false);
        this.gatewayPolicyService = gatewayRetrofit.create(IGatewayPolicyService.class);
    }

    public ISsoService getSslProxyCertLoginSsoService() {
        return sslProxyCertLoginSsoService;
    }

    /**
     * 用户服务
     * @param baseAuthUrl
     */
    public void initIdentityCenter(String baseAuthUrl) {
        Retrofit authRetrofit = setRetrofit(baseAuthUrl + IDENTITY_SERVER_SUFFIX, true);
        this.identityService = authRetrofit.create(IIdentityService.class);
    }

    /**
     * 平台服务
     * @param baseAuthUrl
     */
    public void initPlatformCenter(String baseAuthUrl) {
        Retrofit authRetrofit = setRetrofit(baseAuthUrl + PLATFORM_SERVER_SUFFIX, false);
        this.platformService = authRetrofit.create(IPlatformService.class);
    }

    /**
     * 证书中心服务
     * @param baseAuthUrl
     */
    public void initCertCenter(String baseAuthUrl) {
        Retrofit authRetrofit = setRetrofit(baseAuthUrl + CERT_SERVER_SUFFIX, false);
        this.certService = authRetrofit.create(ICertService.class);
    }

    /**
     * 策略服务
     * @param baseStrategyUrl
     */
    public void initStrategyCenter(String baseStrategyUrl) {
        Retrofit authRetrofit = setRetrofit(baseStrategyUrl + STRATEGY_SERVER_SUFFIX, true);
        this.strategyService = authRetrofit.create(IStrategyService.class);
    }

    /**
     * 风控服务
     * @param baseRiskUrl
     */
    public void initRiskCenter(String baseRiskUrl) {
        Retrofit riskRetrofit = setRetrofit(baseRiskUrl + RISK_SERVER_SUFFIX, true);
        this.riskService = riskRetrofit.create(IRiskService.class);
    }


    public void setGmClientBuilder(OkHttpClient.Builder builder) {
        this.gmBuilder = builder;
    }


    /**
     * isNeedSign is captured by the interceptor lambda, so the choice between signed and plain
     * headers is fixed per Retrofit built here.
     */
    private Retrofit setRetrofit(String baseUrl, boolean isNeedSign) {
        if (!TextUtils.isEmpty(SsoConstant.APP_KEY)) {
            appKey = SsoConstant.APP_KEY;
        }
        if (!TextUtils.isEmpty(SsoConstant.APP_SECRET)) {
            appSecret = SsoConstant.APP_SECRET;
        }
        // setGmClientBuilder has to run before the init calls, since the builder is read only when
        // each Retrofit is built. Each service gets its own copy of gmBuilder, so the interceptors
        // added below (and their isNeedSign) stay with that service.
        OkHttpClient.Builder builder = (gmBuilder == null) ? SSLHelper.Inst.INST.genOkHttpBuilder() : gmBuilder.build().newBuilder();
        // A gmBuilder that already brings a network interceptor keeps its own and gets no BASIC
        // logging added.
        if (builder.networkInterceptors().size() == 0) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                    message -> SsoLogUtils.d(TAG, message));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            //网络拦截器中的日志
            builder.addNetworkInterceptor(loggingInterceptor);
        }
        // useProxy starts false and is not set anywhere in this class, so these clients bypass any
        // system proxy.
        if (!useProxy) {
            //不使用代理
            Proxy noProxy = Proxy.NO_PROXY;
            builder.proxy(noProxy);
        }
        // The interceptor is added only while the builder has none; a builder handed in with
        // interceptors of its own gets no SDK headers.
        if (builder.interceptors().size() == 0) {
            //配置拦截器
            builder.addInterceptor(chain -> {
                Log.d(TAG, "setRetrofit: " + chain);
                Request request = chain.request();
                // The request is rebuilt with the same method and body; headers() then replaces
                // the whole header set with the computed one rather than merging.
                Request.Builder requestBuilder = request.newBuilder().method(request.method(), request.body());
                Headers headers = isNeedSign ? getSignHeaders(request) : getHeaders(request);
                requestBuilder.headers(headers);
                //增加设置X-Host请求头
                requestBuilder.addHeader("X-Host", "XXX");
                // X-Host is appended after the headers are replaced, so it is not part of the
                // signed values.
                return chain.proceed(requestBuilder.build());
            });
        }
        //设置超时
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        //不跟随重定向
        builder.followRedirects(false);
        // With redirects off, a 3xx reaches the caller as-is, and parseResponse treats it as
        // unsuccessful and reads its error body.
        OkHttpClient okHttpClient = builder.build();

        // Gson is registered before Scalars, and Retrofit tries converters in the order they were
        // added.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

    }

    /**
     * 获取网络请求链接builder
     *
     * @param builder
     * @return
     */
    public OkHttpClient.Builder getOkhttpBuilder(OkHttpClient.Builder builder, boolean isUseProxy) {
        // Defaults to BODY logging and no cookie jar.
        return getOkhttpBuilder(builder, isUseProxy, HttpLoggingInterceptor.Level.BODY, null);
    }

    /**
     * Changes and returns the builder it is given; calling it twice on one builder adds a second
     * logging interceptor. No SDK header interceptor is added, unlike setRetrofit.
     */
    public OkHttpClient.Builder getOkhttpBuilder(OkHttpClient.Builder builder, boolean isUseProxy,
                                                 HttpLoggingInterceptor.Level level, CookieJar cookieJar) {
        //声明日志类
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> SsoLogUtils.d(TAG, message));
        loggingInterceptor.setLevel(level);
        //通用处理
        if (builder == null) {
            builder = SSLHelper.Inst.INST.genOkHttpBuilder();
        }
        //网络拦截器中的日志
        builder.addNetworkInterceptor(loggingInterceptor);
        //设置超时
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        if (!isUseProxy) {
            //不使用代理
            Proxy noProxy = Proxy.NO_PROXY;
            builder.proxy(noProxy);
        }
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        //不跟随重定向
        builder.followRedirects(false);
        return builder;
    }

    /**
     * 用于调用第三方Url相关接口的Retrofit对象
     *
     * @param baseUrl
     * @param builder     支持安全协议证书
     * @return
     */
    public Retrofit getExtRetrofit(String baseUrl, OkHttpClient.Builder builder) {
        if (!TextUtils.isEmpty(SsoConstant.APP_KEY)) {
            appKey = SsoConstant.APP_KEY;
        }
        if (!TextUtils.isEmpty(SsoConstant.APP_SECRET)) {
            appSecret = SsoConstant.APP_SECRET;
        }
        // Clients are cached per baseUrl, so a later call with the same URL gets the first
        // Retrofit and its builder argument is not used; on the first call for a URL the builder
        // must be non-null.
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            // Only the Gson converter is added here, with no Scalars converter.
            OkHttpClient okHttpClient = builder.build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }

        return retrofit;
    }

    /**
     * 补充Headers参数
     *
     * @param request
     * @return
     */
    public Headers getHeaders(Request request) {
        // A 32-character random nonce and the millisecond timestamp are made fresh for each
        // request.
        String once = RandomUtils.getRandomString(32);
        String ts = System.currentTimeMillis() + "";
        // newBuilder starts with the request's own headers, and addHeader appends the SDK values
        // beside them.
        Request.Builder builderHead = request.newBuilder();
        builderHead.addHeader("once", once);
        builderHead.addHeader("ts", ts);
        if (useAppId) {
            builderHead.addHeader("appId", appKey);
        } else {
            builderHead.addHeader("appKey", appKey);
        }
        builderHead.addHeader("tenantId", "1");
        builderHead.addHeader("userId", "0");
        builderHead.addHeader("Accept-Language", "zh-CN");
        // 将原始的Header参数也加进来
        for (String s : request.headers().names()) {
            builderHead.header(s, request.headers().get(s));
        }
        Request build = builderHead.build();
        return build.headers();
    }

    /**
     * 补充Headers参数
     *
     * @param request
     * @return
     */
    public Headers getSignHeaders(Request request) {
        // Headers are built only from this map, in insertion order, with signData added last.
        String once = RandomUtils.getRandomString(32);
        String ts = System.currentTimeMillis() + "";
        Map<String, String> map = new LinkedHashMap<>();
        map.put("once", once);
        map.put("ts", ts);
        if (useAppId) {
            map.put("appId", appKey);
        } else {
            map.put("appKey", appKey);
        }
        map.put("tenantId", "1");
        map.put("traceId", "1");
        map.put("signMethod", "SHA-256");
        map.put("Accept-Language", "zh-CN");
        map.put("userId", "1");
        // Only appKey or appId, the request parameters or body, once, signMethod and ts are
        // signed; tenantId, traceId, userId and Accept-Language are sent but not signed.
        String paramSign = buildSignMap(appSecret, map, request);
        map.put("signData", paramSign);
        return Headers.of(map);
    }

    /**
     * Order matters for the signature: key, then request parameters or body, then once, signMethod
     * and ts, as kept by the LinkedHashMap.
     */
    private String buildSignMap(final String appSecret, final Map<String, String> signMap, Request request) {
        Map<String, String> getParamMap = new LinkedHashMap<>();
        if (useAppId) {
            getParamMap.put("appId", appKey);
        } else {
            getParamMap.put("appKey", appKey);
        }
        //请求体
        String requestBody = getRequestBody(request.body());
        // Only GET uses query parameters; any other method signs the body text, and an empty or
        // unreadable body adds no bodyData entry.
        if ("GET".equals(request.method())) {
            // 整理Get 请求参数列表
            String paramStr = request.url().query();
            if (!TextUtils.isEmpty(paramStr)) {
                String[] paramArray = paramStr.split("&");
                for (String query : paramArray) {
                    // A pair like "a=1" is kept, while "flag" or "a=1=2" splits into one or three
                    // parts and is left out of the signature; a repeated key keeps its first
                    // position but its last value.
                    String[] split = query.split("=");
                    if (split.length == 2) {
                        getParamMap.put(split[0], split[1]);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(requestBody)) {
            getParamMap.put("bodyData", requestBody);
        }
        // These come from the header map so the signed nonce, method and timestamp are exactly the
        // values sent.
        getParamMap.put("once", signMap.get("once"));
        getParamMap.put("signMethod", signMap.get("signMethod"));
        getParamMap.put("ts", signMap.get("ts"));

        // Example for GET ?a=1 with useAppId false: the string becomes
        // "appKey=K&a=1&once=N&signMethod=SHA-256&ts=T", which TokenUtils signs with appSecret.
        String param = getUrlParamsByMap(appSecret, getParamMap);
        return TokenUtils.getSignature(appSecret, param);
    }

    /**
     * 将Map型转为请求参数型
     *
     * @param data
     * @return
     */
    private String getUrlParamsByMap(final String appSecret, Map<String, String> data) {
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // An entry with key "getParam" is appended as a raw value with no "key=" prefix.
            if ("getParam".equals(entry.getKey())) {
                sb.append(entry.getValue());
            } else {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
            sb.append("&");
        }
        // Drops the trailing "&" left by the loop.
        return sb.delete(sb.length() - 1, sb.length()).toString();
    }

    private String getRequestBody(RequestBody body) {
        if (body == null) {
            return "";
        }
        Buffer requestBuffer = new Buffer();
        try {
            // Writing into an in-memory Buffer reads the body content without sending it; on
            // failure the body counts as empty.
            body.writeTo(requestBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        // A body without a content type yields "" even when it has bytes, so it is left out of the
        // signature.
        MediaType contentType = body.contentType();
        if (contentType == null) {
            return "";
        }
        // UTF-8 is used when the content type names no charset.
        Charset charset = contentType.charset(StandardCharsets.UTF_8);

        if (charset == null) {
            return "";
        }
        return requestBuffer.readString(charset);
    }

    /**
     * 从响应流里获取数据流
     */
    public InputStream getStreamFromResponse(String debugTag, Call<ResponseBody> call) {
        try {
            // execute() blocks the calling thread until the response arrives.
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                // The returned stream is still open and tied to the response, so the caller must
                // close it; null means a non-2xx status, an empty body or an I/O failure.
                InputStream resultObj = response.body().byteStream();
                return resultObj;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从响应流里获取数据
     *
     * @param debugTag
     * @param call
     * @return
     */
    public ResultBean<String> parseResponse(String debugTag, Call<ResponseBody> call) {
        Log.d(TAG, "parseResponse: " + debugTag);
        ResultBean<String> bean = new ResultBean<>();
        // The code and error set below follow the body's shape; every failure path also returns a
        // bean instead of throwing.
        try {
            Response<ResponseBody> response = call.execute();
            // 响应正常
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                String resultStr = "";
                if (responseBody != null) {
                    resultStr = responseBody.string();
                }
                try {
                    // An empty or non-JSON body throws JSONException here, giving code "-1" and a
                    // parse error message.
                    JSONObject resultObj = new JSONObject(resultStr);
                    String resultCode;
                    // "code" wins over "resultCode"; with neither, the code is "-1" and the whole
                    // JSON text becomes the error.
                    if (resultObj.has("code")) {
                        resultCode = resultObj.optString("code");
                    } else if (resultObj.has("resultCode")) {
                        resultCode = resultObj.optString("resultCode");
                    } else {
                        resultCode = "-1";
                    }
                    bean.setCode(resultCode);
                    // Only code "0" counts as success: e.g. {"code":"0","result":{"id":1}} stores
                    // result both as the raw JSON value and as its string form.
                    if ("0".equals(resultCode)) {
                        bean.setResult(resultObj.opt("result"));
                        bean.setResultObj(resultObj.optString("result"));
                    } else {
                        // For {"resultCode":"1001","resultMsg":"x"} the code is 1001 and the error
                        // is x; "error" is preferred over "resultMsg" when both exist.
                        if (resultObj.has("error")) {
                            bean.setError(resultObj.optString("error"));
                        } else if (resultObj.has("resultMsg")) {
                            bean.setError(resultObj.optString("resultMsg"));
                        } else {
                            bean.setError(resultObj.toString());
                        }
                    }
                } catch (JSONException e) {
                    SsoLogUtils.e(TAG, "parseResponse json parse error=" + ErrorUtils.getStringFromThrow(e));
                    e.printStackTrace();
                    bean.setCode("-1");
                    bean.setError("返回结果解析错误");
                }
            } else {
                ResponseBody errorBody = response.errorBody();
                String result = "";
                if (errorBody != null) {
                    result = errorBody.string();
                }
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // optString returns "" for a missing key, so the code falls back to "status",
                    // and the error may end up empty.
                    String resultCode = resultObj.optString("code");
                    if (TextUtils.isEmpty(resultCode)) {
                          resultCode = resultObj.optString("status");
                    }
                    String error = resultObj.optString("error");
                    bean.setCode(resultCode);
                    bean.setError(error);
                } catch (JSONException e) {
                    SsoLogUtils.e(TAG, "parseResponse " + response.code() + ", json parse error="
                            + ErrorUtils.getStringFromThrow(e));
                    // A non-JSON error body, e.g. an HTML page with status 502, yields code "502"
                    // and a service-error message holding that status.
                    bean.setCode(response.code() + "");
                    bean.setError("服务异常或升级中(" + response.code() + ")");
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            SsoLogUtils.e(TAG, "parseResponse exception=" + ErrorUtils.getStringFromThrow(e));
            // Any I/O failure in execute or while reading a body is reported as code "404",
            // whatever actually happened.
            bean.setCode("404");
            bean.setError("服务器连接失败");
        }
        return bean;
    }

}

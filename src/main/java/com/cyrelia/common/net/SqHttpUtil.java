/*
 * Runs SDK server requests. enqueue hands a request to a daemon thread pool, and perform adds the
 * common headers and a signature, then runs the call synchronously on a lazily built OkHttp
 * client. The result is parsed and passed through the response interceptors, and success or error
 * is delivered on the UI thread. Any exception along that path becomes a VolleyError, goes through
 * the same interceptors' error hook and is delivered as an error.
 */
package com.cyrelia.common.net;

import android.content.Context;

import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.bean.SqWanConfigBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.sq.SignInterceptor;
import com.cyrelia.common.net.sq.VerifyRequestInterceptor;
import com.cyrelia.common.util.SQContextWrapper;
import com.cyrelia.common.util.SqLanguageUtil;
import com.sdk.sq.net.RequestBuilder;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.ThreadHelper;
import com.sqnetwork.voly.NetworkResponse;
import com.sqnetwork.voly.Request;
import com.sqnetwork.voly.RequestInterceptor;
import com.sqnetwork.voly.Response;
import com.sqnetwork.voly.VolleyError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * SDK服务端请求入口: 请求在工作线程执行(okhttp), 响应经拦截器校验后在主线程回调
 */
public class SqHttpUtil {
    private static final String TAG = "【Http】";

    private static volatile SqHttpUtil sInstance;

    /**
     * The cached pool starts a thread for each concurrent request and reuses idle ones; daemon
     * threads do not keep the process alive.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sq-http");
        t.setDaemon(true);
        return t;
    });
    private final SignInterceptor mSignInterceptor = new SignInterceptor();
    /**
     * Response interceptors run in insertion order, and each one receives the previous one's
     * result.
     */
    private final List<RequestInterceptor> mInterceptors = new ArrayList<>();
    private OkHttpClient mClient;

    public static SqHttpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SqHttpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SqHttpUtil();
                }
            }
        }
        return sInstance;
    }

    private SqHttpUtil() {
        // 全局响应校验(Req-Id与签名)
        mInterceptors.add(new VerifyRequestInterceptor());
    }

    public RequestBuilder newBuilder() {
        return new RequestBuilder();
    }

    public void enqueue(Request<?> request) {
        mExecutor.execute(() -> perform(request));
    }

    /**
     * synchronized so concurrent first requests share one client; timeouts are 10 s to connect and
     * 20 s for each read and write.
     */
    private synchronized OkHttpClient client() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return mClient;
    }

    private <T> void perform(Request<T> request) {
        // A request canceled before its worker runs is dropped silently, with no callback.
        if (request.isCanceled()) {
            return;
        }
        try {
            addCommonHeaders(request);
            // Signing runs after the common headers, so Sign is the last header added; the
            // signature covers the body and request id, not the headers.
            mSignInterceptor.intercept(request);
            NetworkResponse networkResponse = execute(request);
            Response<?> result = request.parseNetworkResponse(networkResponse);
            for (RequestInterceptor interceptor : mInterceptors) {
                result = interceptor.interceptResponse(request, networkResponse, result);
            }
            // The interceptors work on Response<?>, so the chain's result is cast back to the
            // request's type for delivery.
            @SuppressWarnings("unchecked")
            Response<T> response = (Response<T>) result;
            ThreadHelper.getInstance().postRunInUiThread(() -> request.deliverResponse(response));
        } catch (Exception e) {
            // Exceptions from the network call, parsing or an interceptor are wrapped, and a
            // VolleyError is kept as it is.
            VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
            SqLogUtil.e(TAG + request.getUrl() + " 请求失败: " + error);
            for (RequestInterceptor interceptor : mInterceptors) {
                interceptor.interceptError(request, error);
            }
            ThreadHelper.getInstance().postRunInUiThread(() -> request.deliverError(error));
        }
    }

    private NetworkResponse execute(Request<?> request) throws Exception {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
            // Null values are skipped because the OkHttp builder does not accept them.
            if (e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        byte[] body = request.getBody();
        // Only POST gets a body; any other method is sent as OkHttp's default GET, and a null POST
        // body becomes an empty byte array.
        if ("POST".equals(request.getMethod())) {
            builder.post(RequestBody.create(MediaType.get(request.getBodyContentType()), body == null ? new byte[0] : body));
        }
        SqLogUtil.d(TAG + "请求 " + request.getUrl());
        // The call blocks this worker thread; try-with-resources closes the response after the
        // body bytes are copied.
        try (okhttp3.Response resp = client().newCall(builder.build()).execute()) {
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : resp.headers().names()) {
                // header(name) keeps only the last value for each name, so repeated headers
                // collapse to one.
                headers.put(name, resp.header(name));
            }
            // No status check happens here: a 500 response is returned the same way as a 200.
            byte[] data = resp.body() == null ? new byte[0] : resp.body().bytes();
            return new NetworkResponse(resp.code(), data, headers);
        }
    }

    /**
     * 公共请求头: Pid, Gid, Locale, Sversion, Dev
     */
    private void addCommonHeaders(Request<?> request) {
        // Headers go straight into the request's own map, which the signing step and execute later
        // read.
        Map<String, String> headers = request.getHeaders();
        try {
            SqWanConfigBean config = SqSdkCommonDataRam.getInstance().getSqWanConfig();
            if (config != null) {
                putIfAbsent(headers, "Pid", config.getPartner());
                putIfAbsent(headers, "Gid", config.getGameId());
            }
            SqInfoBean info = SqSdkCommonDataRam.getInstance().getSqInfo();
            if (info != null) {
                putIfAbsent(headers, "Sversion", info.sdkVersion);
            }
            Context context = SQContextWrapper.getApplicationContext();
            if (context != null) {
                putIfAbsent(headers, "Locale", SqLanguageUtil.getLanguageAndCountry(context));
            }
            putIfAbsent(headers, "Dev", DevManager.getDev());
        } catch (Exception e) {
            SqLogUtil.w(TAG + "公共请求头获取失败", e);
        }
    }

    private static void putIfAbsent(Map<String, String> headers, String name, String value) {
        // Headers the caller already set take precedence, and null values are never added.
        if (value != null && !headers.containsKey(name)) {
            headers.put(name, value);
        }
    }
}

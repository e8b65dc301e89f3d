/*
 * Fetches the pre-initialization announcement and, when the server asks for it, shows it as a
 * popup. getInstance lazily creates one shared instance, and its constructor builds one
 * OkHttpClient that checks certificates against the platform's default trust store. If that build
 * fails the client stays null, and fetchAnnouncements logs and returns without sending anything.
 * Otherwise fetchAnnouncements sends an asynchronous JSON POST built from the game config and SDK
 * info, and handleAnnouncementsResponse parses the reply on an OkHttp worker thread.
 * showTipsDialog then moves popup display onto the main looper; failures at each stage are only
 * logged and nothing is returned to the caller.
 */
package com.cyrelia.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.bean.SqWanConfigBean;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.util.SQContextWrapper;
import com.cyrelia.common.util.SqLanguageUtil;
import com.cyrelia.popup.PopupHttpHelper;
import com.cyrelia.popup.SqPopupManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * SDK初始化前请求管理器
 * <p>
 * 职责：
 * 1. 管理单例OkHttpClient（系统默认证书与主机名校验）
 * 2. 提供初始化前的独立HTTP请求（获取公告弹窗等）
 */
public class PreInitHttpHelper {

    /**
     * Prefix for every log line from this helper.
     */
    private static final String TAG = "【PreInit】";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    // ==================== 单例 ====================

    private static volatile PreInitHttpHelper instance = null;
    /**
     * Bound to the main looper when the class loads, so UI work can be posted from OkHttp's
     * background callback threads.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock ensures the client is built only once.
     */
    public static PreInitHttpHelper getInstance() {
        if (instance == null) {
            synchronized (PreInitHttpHelper.class) {
                if (instance == null) {
                    instance = new PreInitHttpHelper();
                }
            }
        }
        return instance;
    }

    // ==================== OkHttpClient（系统默认证书校验） ====================

    private OkHttpClient mHttpClient;

    /**
     * 创建校验SSL证书的OkHttpClient
     */
    private PreInitHttpHelper() {
        // Runs once per process; if it fails, mHttpClient stays null and every later fetch is
        // skipped, with no retry.
        initSslClient();
    }

    /**
     * 初始化校验SSL证书与主机名的OkHttpClient
     */
    private void initSslClient() {
        try {
            // Throws GeneralSecurityException on failure, which the catch below turns into a null
            // client.
            X509TrustManager trustManager = createDefaultTrustManager();
            final SSLSocketFactory sslSocketFactory = createSslSocketFactory(trustManager);

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);

            // A null factory means TLS setup failed, and the builder then keeps OkHttp's own
            // default TLS configuration instead of aborting.
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            }

            mHttpClient = builder.build();
        } catch (Throwable e) {
            // Catches Throwable, so even Errors during setup leave the helper usable, just without
            // a client.
            SqLogUtil.e(TAG + "HttpClient初始化失败: " + e);
            mHttpClient = null;
        }
    }

    /**
     * 取系统默认信任库的X509TrustManager
     */
    private static X509TrustManager createDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default trusted certificates.
        factory.init((KeyStore) null);
        // Takes only the first trust manager and casts it, so a non-X509 first entry would throw
        // ClassCastException into initSslClient's catch.
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    /**
     * 创建使用指定TrustManager的SSLSocketFactory
     */
    private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and the chain check is done
            // by the given trust manager.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Throwable e) {
            SqLogUtil.e(TAG + "创建SSLSocketFactory失败: " + e);
            return null;
        }
    }

    // ==================== 公开请求方法 ====================

    /**
     * 请求公告接口
     * <p>
     * 在SDK初始化前调用，获取公告弹窗数据。
     * 响应为JSON格式，直接解析。
     */
    public void fetchAnnouncements() {
        // Guard for a failed constructor build.
        if (mHttpClient == null) {
            SqLogUtil.e(TAG + "OkHttpClient未初始化，跳过公告请求");
            return;
        }

        try {
            // Requires the config and SDK info to be loaded already; if either is null, the
            // resulting exception lands in the outer catch and no request is sent.
            Context context = SQContextWrapper.getApplicationContext();
            SqWanConfigBean config = SqSdkCommonDataRam.getInstance().getSqWanConfig();
            SqInfoBean sqInfo = SqSdkCommonDataRam.getInstance().getSqInfo();

            // 构建请求JSON
            JSONObject jsonObj = new JSONObject();
            // The JSON body carries numeric ids while the headers send the raw strings, so a
            // non-numeric id like "abc" throws NumberFormatException here and the request is
            // dropped.
            jsonObj.put("gid", Integer.parseInt(config.getGameId()));
            jsonObj.put("pid", Integer.parseInt(config.getPartner()));
            jsonObj.put("sversion", sqInfo.sdkVersion);
            jsonObj.put("version", AppUtils.getAppVersionCode(context, context.getPackageName()));
            // Epoch milliseconds divided by 1000 gives whole seconds; 1,700,000,000,123 ms becomes
            // 1,700,000,000.
            jsonObj.put("time", (int) (System.currentTimeMillis() / 1000));
            // Uses the raw offset, which excludes daylight saving. For UTC+8 it is 28,800,000 ms,
            // sent as 28800.
            jsonObj.put("timezone", TimeZone.getDefault().getRawOffset() / 1000);

            // 构建请求体
            RequestBody body = RequestBody.create(JSON, jsonObj.toString());

            // 构建请求
            Request request = new Request.Builder()
                    .url(UrlSqPlatform.URL_PRE_INIT_ANNOUNCEMENTS)
                    .post(body)
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("Req-Id", UUID.randomUUID().toString().replace("-", ""))
                    .addHeader("Pid", config.getPartner())
                    .addHeader("Gid", config.getGameId())
                    .addHeader("Locale", SqLanguageUtil.getLanguageAndCountry(context))
                    .addHeader("Sversion", sqInfo.sdkVersion)
                    .build();

            // 异步执行请求
            mHttpClient.newCall(request).enqueue(new Callback() {
                // Called on an OkHttp thread for transport errors such as timeouts; it only logs
                // and does not retry.
                @Override
                public void onFailure(Call call, IOException e) {
                    SqLogUtil.e(TAG + "公告接口请求失败: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // OkHttp calls this for any HTTP status, including 4xx and 5xx, so success is
                    // decided by the body's errcode, not by this log.
                    SqLogUtil.d(TAG + "公告接口请求成功");
                    handleAnnouncementsResponse(response);
                }
            });

        } catch (Throwable e) {
            // Covers only failures while building or enqueuing the request; errors in the callback
            // are handled separately.
            SqLogUtil.e(TAG + "公告接口发起请求失败: " + e);
        }
    }

    /**
     * 处理公告接口响应
     * <p>
     * 响应格式：
     * { "errcode": 0, "errmsg": "...", "data": { ... } }
     */
    private void handleAnnouncementsResponse(Response response) {
        try {
            ResponseBody responseBody = response.body();
            // A missing body shows nothing.
            if (responseBody == null) {
                return;
            }
            // string() reads the whole body and can be called only once per response.
            String result = responseBody.string();
            JSONObject responseJson = new JSONObject(result);
            // A missing errcode defaults to -1, so the reply is treated as a failure.
            int errCode = responseJson.optInt("errcode", -1);
            String errMsg = responseJson.optString("errmsg", "");

            SqLogUtil.d(TAG + "errcode=" + errCode + ", errmsg=" + errMsg);

            // Only errcode 0 continues to the popup.
            if (errCode != 0) {
                return;
            }

            JSONObject data = responseJson.optJSONObject("data");
            if (data == null) {
                return;
            }

            String title = data.optString("title", "");
            String desc = data.optString("desc", "");
            // Missing fields fall back to an empty title and description, opt_type 0 and is_show
            // false.
            int optType = data.optInt("opt_type", 0);
            boolean isShow = data.optBoolean("is_show", false);

            // The fourth argument is true unless opt_type is exactly 2, so a missing opt_type (0)
            // yields true.
            PopupHttpHelper.PopupBean popupBean = new PopupHttpHelper.PopupBean(
                    2,
                    title,
                    desc,
                    optType != 2,
                    false
            );

            // The bean is built either way, but the popup appears only when is_show is true.
            if (isShow) {
                showTipsDialog(popupBean);
            }

        } catch (Throwable e) {
            SqLogUtil.e(TAG + "公告数据处理失败: " + e);
        }
    }

    /**
     * 显示公告弹窗（在主线程）
     */
    private void showTipsDialog(PopupHttpHelper.PopupBean bean) {
        // Hops from the OkHttp worker thread to the main thread before touching UI.
        mHandler.post(() -> {
            // The popup manager takes a list, so the single announcement is wrapped in one.
            List<PopupHttpHelper.PopupBean> list = new ArrayList<>();
            list.add(bean);
            SqPopupManager.getInstance().popup(list, () -> {
                // The close callback only logs and triggers no follow-up.
                SqLogUtil.d("关闭了初始化前弹窗");
            });
        });
    }

}

/*
 * Sends each event as its own POST to the platform report URL, pairing the event name and fields
 * with a timestamp, the current user id and the device id. Outcomes are only logged. init writes a
 * debug line and does nothing more.
 */
package com.cyrelia.common.report;

import android.app.Application;

import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.VolleyError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报: 每个事件一次请求发到 URL_PLATFORM_REPORT
 * 参数: event(事件名), data(事件字段), time(秒), uid(当前用户, 未登录为空), dev
 */
public class EventReporter {
    private static final String TAG = "【Event】";

    private static final EventReporter sInstance = new EventReporter();

    public static EventReporter getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        SqLogUtil.d(TAG + "init");
    }

    public void reportAppStart() {
        report("app_start");
    }

    public void report(String event) {
        report(event, null);
    }

    public void report(String event, Map<String, Object> params) {
        SqLogUtil.d(TAG + event + " " + params);
        // Missing params become an empty map, so data is always a JSON object, such as {} for
        // app_start.
        Map<String, Object> data = params == null ? new HashMap<>() : params;
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        SqRequest.of(UrlSqPlatform.URL_PLATFORM_REPORT)
                .addParam("event", event)
                .addParam("data", new JSONObject(data))
                .addParam("time", System.currentTimeMillis() / 1000)
                .addParam("uid", user == null ? "" : user.getUid())
                .addParam("dev", DevManager.getDev())
                .post(new SqHttpCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        SqLogUtil.w(TAG + event + " 上报失败, " + wrapStr(code, msg));
                    }

                    @Override
                    public void onRequestError(int code, String msg, VolleyError error) {
                        SqLogUtil.w(TAG + event + " 上报异常, " + msg);
                    }
                }, Void.class);
    }
}

/*
 * Runs the S-layer activation as one POST to URL_S_INIT_NEW and reports the outcome to the
 * SdkInitListener. Each of the three callback paths ends in one listener call. On success the
 * response data is handed to SqAnnouncementBean before the listener is told. Server errors (a
 * response with an error code) and request errors (network or parse failure) both become
 * onInitFail with ERROR_HTTP_S, built from the code and message or from the VolleyError.
 */
package com.privoza.official.function.init.business;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.VolleyError;
import com.cyrelia.common.data.bean.SqAnnouncementBean;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.function.init.SdkInitListener;
import com.cyrelia.function.init.SqInitError;

import org.json.JSONObject;

/**
 * 渠道激活(S层)
 */
public class ChannelInit {
    private static final String TAG = "【Init S】";

    public void init(final SdkInitListener listener) {
        SqLogUtil.d(TAG + "s层激活");
        SqRequest.of(UrlSqPlatform.URL_S_INIT_NEW)
                .post(new SqHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        SqLogUtil.i(TAG + "s层激活成功");
                        // 登录前公告
                        SqAnnouncementBean.getInstance().parse(data);
                        // Called after the announcement data is parsed, so the announcement
                        // singleton is filled before anything reacts to init success.
                        listener.onInitSuccess();
                    }

                    @Override
                    public void onServerError(int code, String message) {
                        // Server error: the response arrived but carried a non-success code.
                        SqLogUtil.e(TAG + "s层激活失败, " + wrapStr(code, message));
                        listener.onInitFail(SqInitError.httpRespError(SqInitError.ERROR_HTTP_S, code, message));
                    }

                    @Override
                    public void onRequestError(int errorCode, String showingError, VolleyError error) {
                        SqLogUtil.e(TAG + "s层激活异常, " + showingError);
                        // Only the VolleyError is passed on; showingError is used for the log
                        // alone.
                        listener.onInitFail(SqInitError.httpReqError(SqInitError.ERROR_HTTP_S, error));
                    }
                });
    }
}

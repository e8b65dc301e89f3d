/*
 * Posts the age-verification code request with the current user's token and three params whose
 * names come from a VerificationCodeBean. The result goes to a VerificationCodeCallback, and both
 * server and network errors are logged and reduced to onFail with the message.
 */
package com.privoza.login.self;

import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.privoza.login.data.VerificationCodeBean;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.VolleyError;

import org.json.JSONObject;

/**
 * 验证码发送
 */
public class VerificationCodeManager {

    /**
     * 发送年龄验证的验证码(防沉迷发送验证码接口)
     */
    public void sendAgeVerificationCode(VerificationCodeBean bean, String scene, String sendType, String target,
                                        VerificationCodeCallback callback) {
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        SqRequest.of(UrlSqPlatform.ANTI_ADDICTION_SEND_CODE)
                .addParam("token", user == null ? "" : user.getToken())
                .addParam(bean.sceneKey, scene)
                .addParam(bean.sendTypeKey, sendType)
                .addParam(bean.sendTargetKey, target)
                .post(new SqHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // The reply data is ignored; any success counts as sent.
                        callback.onSuccess();
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        SqLogUtil.e("【ageVerification】发送验证码失败:" + msg);
                        // A null msg becomes an empty string, so onFail never receives null.
                        callback.onFail(msg == null ? "" : msg);
                    }

                    @Override
                    public void onRequestError(int code, String msg, VolleyError error) {
                        SqLogUtil.e("【ageVerification】发送验证码请求失败:" + msg);
                        callback.onFail(msg == null ? "" : msg);
                    }
                });
    }

    public abstract static class VerificationCodeCallback {
        public abstract void onSuccess();

        public abstract void onFail(String errorMsg);
    }
}

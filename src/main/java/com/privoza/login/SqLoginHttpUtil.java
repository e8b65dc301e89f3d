/*
 * Builds the login module's server requests and posts them through SqRequest. Each SqHttpCallback
 * is handed straight through, so callers see the raw result. Passwords are sent as their
 * MD5Util.encode value, and device-tied calls add DevManager.getDev. The age-verification calls
 * attach the current user's token, or an empty one when nobody is logged in.
 */
package com.privoza.login;

import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.sq.sdk.tool.util.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 登录模块的服务端请求, 成功时 data 为用户(uid, uname, type, token)
 */
public class SqLoginHttpUtil {

    /**
     * 服务端: 账号不存在(账号登录时据此注册)
     */
    public static final int CODE_USER_NOT_EXIST = 40401;

    /**
     * 游客登录: 同一设备(dev)得到同一游客账号
     */
    public static void guestLogin(SqHttpCallback<JSONObject> callback) {
        SqRequest.of(UrlSqPlatform.GUEST_REG)
                .addParam("dev", DevManager.getDev())
                .post(callback);
    }

    /**
     * Uses the same LOGIN endpoint as tokenLogin; this method sends uname and the hashed pwd,
     * while tokenLogin sends only token.
     */
    public static void accountLogin(String uname, String pwd, SqHttpCallback<JSONObject> callback) {
        SqRequest.of(UrlSqPlatform.LOGIN)
                .addParam("uname", uname)
                .addParam("pwd", MD5Util.encode(pwd))
                .post(callback);
    }

    /**
     * Unlike accountLogin, this also sends dev.
     */
    public static void register(String uname, String pwd, SqHttpCallback<JSONObject> callback) {
        SqRequest.of(UrlSqPlatform.REG)
                .addParam("uname", uname)
                .addParam("pwd", MD5Util.encode(pwd))
                .addParam("dev", DevManager.getDev())
                .post(callback);
    }

    /**
     * 自动登录: 用上次登录用户的 token 重新登录, 服务端下发新 token
     */
    public static void tokenLogin(String token, SqHttpCallback<JSONObject> callback) {
        SqRequest.of(UrlSqPlatform.LOGIN)
                .addParam("token", token)
                .post(callback);
    }

    /**
     * 把 token 对应的游客绑定到账号密码
     */
    public static void bind(String token, String uname, String pwd, SqHttpCallback<JSONObject> callback) {
        SqRequest.of(UrlSqPlatform.BIND)
                .addParam("token", token)
                .addParam("uname", uname)
                .addParam("pwd", MD5Util.encode(pwd))
                .post(callback);
    }

    // ==== 年龄验证 ====

    private static String currentToken() {
        // Returns an empty string rather than null when no one is logged in, so a token param is
        // still added.
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        return user == null ? "" : user.getToken();
    }

    /**
     * 校验年龄验证的验证码
     */
    public static void antiAddictionVerifyCode(String code, String sendType, String target, SqHttpCallback<JSONObject> callback) {
        SqRequest.of(UrlSqPlatform.ANTI_ADDICTION_VERIFY_CODE)
                .addParam("token", currentToken())
                .addParam("code", code)
                .addParam("send_type", sendType)
                .addParam("send_target", target)
                .post(callback);
    }

    /**
     * 提交年龄验证信息(json 对象的各字段: email, birthday, local_country_code), 绑定用户年龄档案
     */
    public static void antiAddictionSendInfo(String json, SqHttpCallback<JSONObject> callback) {
        SqRequest request = SqRequest.of(UrlSqPlatform.URL_USERFILES_AGE_BIND).addParam("token", currentToken());
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                request.addParam(key, jo.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.post(callback);
    }
}

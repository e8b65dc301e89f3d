/*
 * Callback contract for login-related results: each call names the flow that ended with a Type and
 * passes a Bundle keyed by these constants, as filled by LoginBundle.
 */
package com.cyrelia.login;

import android.os.Bundle;

public interface LoginResultListener {

    /**
     * 登录和切账号的结果
     */
    String BUNDLE_KEY_LOGIN_CODE = "login_code";
    String BUNDLE_KEY_LOGIN_TYPE = "login_type";
    /**
     * Holds an int, while the other keys hold strings.
     */
    String BUNDLE_KEY_LOGIN_METHOD_TYPE = "login_method_type";
    String BUNDLE_KEY_USER_ID = "user_id";
    String BUNDLE_KEY_TOKEN = "token";

    /**
     * The sub keys carry the error's origin code and message next to its own; codes are stored as
     * decimal strings.
     */
    String BUNDLE_KEY_ERROR_CODE = "err_code";
    String BUNDLE_KEY_ERROR_MSG = "err_msg";
    String BUNDLE_KEY_ERROR_SUB_CODE = "sub_err_code";
    String BUNDLE_KEY_ERROR_SUB_MSG = "sub_err_msg";

    /**
     * 登录成功
     *
     */
    void onSuccess(Type type, Bundle bundle);

    /**
     * 登录失败
     *
     */
    void onFailed(Type type, Bundle bundle);

    /**
     * 回调类型
     */
    enum Type {
        /**
         * 登录
         */
        LOGIN,

        /**
         * 切换账号
         */
        CHANGE_ACCOUNT,

        /**
         * 账号登出
         */
        ACCOUNT_LOGOUT,

        /**
         * 关闭登录弹窗
         */
        CLOSE_DIALOG,

        /**
         * 账号管理过程中，绑定账号的回调
         */
        MANAGE_ACCOUNT_CONNECT
    }
}

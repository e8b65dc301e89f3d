/*
 * Defines the login module's error codes: 2001 and 2002 for server and request failures, 2101 and
 * 2102 for anti-addiction authentication. The constructor passes the code and message, plus the
 * upstream origin code and message, to SqError.
 */
package com.cyrelia.login;

import com.cyrelia.common.base.SqError;

/**
 * 登录模块的错误
 */
public class SqLoginError extends SqError {

    /** 服务端返回错误 */
    public static final int ERROR_SERVER = 2001;
    /** 网络请求错误 */
    public static final int ERROR_REQUEST = 2002;
    /** 防沉迷认证失败或取消 */
    public static final int ERROR_AUTH_OTHER = 2101;
    /** 防沉迷认证页面加载失败 */
    public static final int ERROR_AUTH_WEB_LOAD = 2102;

    public SqLoginError(int code, String msg, int originCode, String originMsg) {
        super(code, msg, originCode, originMsg);
    }
}

/*
 * Immutable initialisation error, built either directly or through three factories that fill the
 * origin fields in different ways. A parse failure gets ORIGIN_PARSE_ERROR and the exception text.
 * A server reply keeps the server's own code and message. A network failure gets
 * ORIGIN_REQUEST_ERROR and the VolleyError message.
 */
package com.cyrelia.function.init;

import com.sqnetwork.voly.VolleyError;

/**
 * 激活错误
 * code: 出错的环节(ERROR_HTTP_M, ERROR_HTTP_S), originCode/originMsg: 原始错误(服务端或网络)
 */
public class SqInitError {
    /**
     * M层激活请求出错
     */
    public static final int ERROR_HTTP_M = 101;
    /**
     * S层激活请求出错
     */
    public static final int ERROR_HTTP_S = 102;

    /**
     * 原始错误: 解析异常
     */
    public static final int ORIGIN_PARSE_ERROR = -2;
    /**
     * 原始错误: 网络请求异常
     */
    public static final int ORIGIN_REQUEST_ERROR = -3;

    public final int code;
    public final String msg;
    public final int originCode;
    public final String originMsg;

    public SqInitError(int code, String msg, int originCode, String originMsg) {
        this.code = code;
        this.msg = msg;
        this.originCode = originCode;
        this.originMsg = originMsg;
    }

    public static SqInitError httpParseError(int code, Exception e) {
        // String.valueOf turns a null exception into the text "null" instead of throwing.
        return new SqInitError(code, "解析异常", ORIGIN_PARSE_ERROR, String.valueOf(e));
    }

    public static SqInitError httpRespError(int code, int respCode, String respMsg) {
        return new SqInitError(code, "服务端返回错误", respCode, respMsg);
    }

    public static SqInitError httpReqError(int code, VolleyError error) {
        // A null VolleyError leaves originMsg null, while originCode is still
        // ORIGIN_REQUEST_ERROR.
        return new SqInitError(code, "网络请求异常", ORIGIN_REQUEST_ERROR,
                error == null ? null : error.getMessage());
    }

    @Override
    public String toString() {
        return "SqInitError{code=" + code + ", msg='" + msg + "', originCode=" + originCode
                + ", originMsg='" + originMsg + "'}";
    }
}

/*
 * Parsed outcome of a request: success() gives code 0 with "ok" and a result, and serverError()
 * gives the server's code and message with a null result.
 */
package com.sqnetwork.voly;

/**
 * 解析后的响应: 成功(errcode 0)带数据, 服务端错误带errcode/errmsg
 */
public class Response<T> {
    public final T result;
    /** 服务端errcode, 0为成功 */
    public final int code;
    public final String msg;

    private Response(T result, int code, String msg) {
        this.result = result;
        this.code = code;
        this.msg = msg;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, 0, "ok");
    }

    public static <T> Response<T> serverError(int code, String msg) {
        return new Response<>(null, code, msg);
    }

    /**
     * Only code 0 counts as success, so a serverError built with code 0 would also read as
     * success.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}

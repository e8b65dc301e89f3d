/*
 * Exception for network, parsing and check failures; only the NetworkResponse constructor attaches
 * a response, and every other constructor leaves it null.
 */
package com.sqnetwork.voly;

/**
 * 请求异常（网络、解析、校验失败）
 */
public class VolleyError extends Exception {
    /** 有响应时的网络响应，无响应时为null */
    public final NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        // A status of 404 gives the message "http 404"; a null response gives a null message.
        super(response == null ? null : "http " + response.statusCode);
        networkResponse = response;
    }
}

/*
 * Global hooks around every request: one sees each error, and the other gets the raw response and
 * the parsed result and returns the result to deliver, or throws to turn it into a failure.
 */
package com.sqnetwork.voly;

/**
 * 请求拦截器: 对响应做全局处理, 抛出VolleyError则按请求失败回调
 */
public interface RequestInterceptor {
    void interceptError(Request<?> request, VolleyError error);

    Response<?> interceptResponse(Request<?> request, NetworkResponse response, Response<?> parseResp) throws VolleyError;
}

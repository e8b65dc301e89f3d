/*
 * Base class for one HTTP request: it keeps the method, the url, ordered headers and params,
 * per-type tags and a cancel flag, while subclasses supply the body and turn a NetworkResponse
 * into a Response or a VolleyError. parseNetworkResponse runs on a worker thread, and
 * deliverResponse/deliverError on the main thread.
 */
package com.sqnetwork.voly;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 一个HTTP请求: 地址、请求头、参数、标签; 子类负责解析响应和回调
 */
public abstract class Request<T> {
    public static final String HEADER_REQ_ID = "Req-Id";

    private final String mMethod;
    private final String mUrl;
    /**
     * Insertion-ordered, so the Req-Id put in the constructor is the first header and later
     * headers follow in the order they were added.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private final Map<Class<?>, Object> mTags = new HashMap<>();
    /**
     * Volatile so that a cancel from one thread is seen by the thread that checks isCanceled.
     */
    private volatile boolean mCanceled;

    protected Request(String method, String url) {
        mMethod = method;
        mUrl = url;
        // 每个请求一个唯一id, 服务端在响应头里原样带回
        mHeaders.put(HEADER_REQ_ID, UUID.randomUUID().toString().replace("-", ""));
    }

    public String getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public String getRequestId() {
        return mHeaders.get(HEADER_REQ_ID);
    }

    /**
     * One tag per class: a second setTag with the same type replaces the first.
     */
    public <X> Request<T> setTag(Class<X> type, X tag) {
        mTags.put(type, tag);
        return this;
    }

    public <X> X getTag(Class<X> type) {
        // Returns null when no tag of that type was set; the cast matches because setTag ties the
        // value to its class key.
        return type.cast(mTags.get(type));
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** 请求体的内容类型 */
    public abstract String getBodyContentType();

    /** 请求体, 可以为null */
    public abstract byte[] getBody();

    /** 在工作线程把网络响应解析为结果(可为服务端错误), 解析失败抛出VolleyError */
    public abstract Response<T> parseNetworkResponse(NetworkResponse response) throws VolleyError;

    /** 主线程回调结果 */
    public abstract void deliverResponse(Response<T> response);

    /** 主线程回调异常 */
    public abstract void deliverError(VolleyError error);
}

/*
 * Collects method, URL, params, headers, tags and callback, then build() puts them into a new
 * SqApiRequest. The builder keeps its values, so build() can be called again to make another
 * request with the same settings.
 */
package com.sdk.sq.net;

import com.cyrelia.common.net.sq.SqHttpCallback;
import com.sqnetwork.voly.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 构造SDK服务端请求. 每次build()生成一个新的请求(新的Req-Id)
 */
public class RequestBuilder {
    /**
     * Stays GET unless post() is called.
     */
    private String mMethod = "GET";
    private String mUrl;
    /**
     * Keyed by class, so there is one tag per type; a later tag of the same type replaces the
     * earlier one.
     */
    private final Map<Class<?>, Object> mTags = new LinkedHashMap<>();
    /**
     * Values may be any object; SqApiRequest turns maps and collections into JSON when writing the
     * body. Adding a name again replaces its value.
     */
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private SqHttpCallback<?> mCallback;

    public RequestBuilder post(String url) {
        mMethod = "POST";
        mUrl = url;
        return this;
    }

    /** 请求体总是JSON(2) */
    public RequestBuilder bodyType(int bodyType) {
        return this;
    }

    public <T> RequestBuilder tag(Class<T> type, T tag) {
        mTags.put(type, tag);
        return this;
    }

    public RequestBuilder addParam(String name, String value) {
        mParams.put(name, value);
        return this;
    }

    public RequestBuilder addParam(String name, Object value) {
        mParams.put(name, value);
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public <T> RequestBuilder callback(SqHttpCallback<T> callback) {
        mCallback = callback;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Request<?> build() {
        // Raw constructor because the callback's type argument is unknown here; the request's data
        // type follows from the callback.
        SqApiRequest<?> request = new SqApiRequest(mMethod, mUrl, mCallback);
        // Params and headers go into the maps the request returns from getParams and getHeaders;
        // getBody later reads params from there.
        request.getParams().putAll(mParams);
        request.getHeaders().putAll(mHeaders);
        for (Map.Entry<Class<?>, Object> e : mTags.entrySet()) {
            request.setTag((Class) e.getKey(), e.getValue());
        }
        return request;
    }
}

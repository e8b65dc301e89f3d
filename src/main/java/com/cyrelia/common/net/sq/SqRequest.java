/*
 * Wraps a RequestBuilder in a fluent POST helper. of(url) starts a builder set to POST with body
 * type 2 and the V1 signing tag. The addParam, addHeader and skipResponseVerify calls add to that
 * same builder, and post builds the request and queues it on the shared SqHttpUtil instance. The
 * built request is kept so that cancel can stop it later; calling cancel before post does nothing.
 */
package com.cyrelia.common.net.sq;

import com.sdk.sq.net.RequestBuilder;
import com.sqnetwork.voly.Request;
import com.sqnetwork.voly.VolleyError;
import com.cyrelia.common.net.SqHttpUtil;

import org.json.JSONObject;

/**
 * 扩展的Request请求类
 */
public class SqRequest {
    private final RequestBuilder mRequestBuilder;
    private Request<?> mRequest;

    /**
     * Takes an already configured builder as it is, without the POST, body type or signing
     * settings that the url constructor applies.
     */
    private SqRequest(RequestBuilder requestBuilder) {
        mRequestBuilder = requestBuilder;
    }

    private SqRequest(String url) {
        mRequestBuilder = SqHttpUtil.getInstance().newBuilder()
                .post(url)
                .bodyType(2)
                .tag(SignInterceptor.Sign.class, SignInterceptor.Sign.V1);//签名类型固定为v1
    }

    public static SqRequest of(String url) {
        return new SqRequest(url);
    }

    public SqRequest addParam(String name, String value) {
        mRequestBuilder.addParam(name, value);
        return this;
    }

    public void post(SqHttpCallback<JSONObject> callback) {
        post(callback, JSONObject.class);
    }

    public <Data> void post(SqHttpCallback<Data> callback, Class<Data> dataClazz) {

        // Wraps the caller's callback so a null callback is allowed: each outcome is forwarded
        // only when callback is non-null, and the request is still sent either way.
        SqHttpCallback<Data> dataCallback = new SqHttpCallback<Data>(dataClazz) {
            @Override
            public void onSuccess(Data data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onServerError(int code, String message) {
                if (callback != null) {
                    callback.onServerError(code, message);
                }
            }

            @Override
            public void onRequestError(int code, String message, VolleyError e) {
                if (callback != null) {
                    callback.onRequestError(code, message, e);
                }
            }
        };

        mRequestBuilder.callback(dataCallback);

        // The built request is stored before it is queued so that cancel can reach it. Calling
        // post a second time replaces it, and cancel then reaches only the latest request.
        mRequest = mRequestBuilder.build();
        SqHttpUtil.getInstance().enqueue(mRequest);
    }

    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    public SqRequest addParam(String name, Object value) {
        mRequestBuilder.addParam(name, value);
        return this;
    }

    public SqRequest addHeader(String name, String value) {
        mRequestBuilder.addHeader(name, value);
        return this;
    }

    /**
     * With this tag, VerifyRequestInterceptor returns the parsed response without checking the
     * response id or the signature.
     */
    public SqRequest skipResponseVerify() {
        mRequestBuilder.tag(VerifyRequestInterceptor.Verify.class, VerifyRequestInterceptor.Verify.SKIP);
        return this;
    }

    RequestBuilder getRequestBuilder() {
        return mRequestBuilder;
    }

}

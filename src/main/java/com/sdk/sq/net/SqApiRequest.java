package com.sdk.sq.net;

import com.cyrelia.common.net.sq.SqHttpCallback;
import com.google.gson.Gson;
import com.sqnetwork.voly.NetworkResponse;
import com.sqnetwork.voly.Request;
import com.sqnetwork.voly.Response;
import com.sqnetwork.voly.VolleyError;
import com.sqnetwork.voly.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * SDK服务端请求: 参数按bodyType编码, 响应为 {"errcode":0,"errmsg":"ok","data":{...}},
 * data按回调的类型解析(JSONObject、String、Void、gson bean)
 */
class SqApiRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();

    private final int mBodyType;
    private final SqHttpCallback<T> mCallback;

    SqApiRequest(String method, String url, int bodyType, SqHttpCallback<T> callback) {
        super(method, url);
        mBodyType = bodyType;
        mCallback = callback;
    }

    @Override
    public String getBodyContentType() {
        return mBodyType == RequestBuilder.BODY_FORM
                ? "application/x-www-form-urlencoded; charset=utf-8"
                : "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        if (mBodyType == RequestBuilder.BODY_FORM) {
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, Object> e : getParams().entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "utf-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8"));
                }
            } catch (Exception ignored) {
                // utf-8 always exists
            }
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }
        JSONObject body = new JSONObject();
        for (Map.Entry<String, Object> e : getParams().entrySet()) {
            try {
                body.put(e.getKey(), toJsonValue(e.getValue()));
            } catch (Exception ignored) {
                // key is never null
            }
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value);
        }
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Response<T> parseNetworkResponse(NetworkResponse response) throws VolleyError {
        if (response.statusCode < 200 || response.statusCode >= 300) {
            throw new VolleyError(response);
        }
        try {
            String charset = HttpHeaderParser.parseCharset(response.headers, "utf-8");
            JSONObject envelope = new JSONObject(new String(response.data, Charset.forName(charset)));
            int code = envelope.optInt("errcode", -1);
            if (code != 0) {
                return Response.serverError(code, envelope.optString("errmsg"));
            }
            Class<T> clazz = mCallback == null ? null : mCallback.getDataClass();
            Object data = envelope.opt("data");
            if (clazz == Void.class) {
                return Response.success(null);
            }
            if (clazz == null || clazz == JSONObject.class) {
                return Response.success((T) (data instanceof JSONObject ? data : new JSONObject()));
            }
            if (data == null || data == JSONObject.NULL) {
                return Response.success(null);
            }
            if (clazz == String.class) {
                return Response.success((T) data.toString());
            }
            if (clazz == JSONArray.class) {
                return Response.success((T) (data instanceof JSONArray ? data : new JSONArray()));
            }
            return Response.success(GSON.fromJson(data.toString(), clazz));
        } catch (Exception e) {
            throw new VolleyError("parse error: " + e.getMessage(), e);
        }
    }

    @Override
    public void deliverResponse(Response<T> response) {
        if (mCallback == null || isCanceled()) {
            return;
        }
        if (response.isSuccess()) {
            mCallback.onSuccess(response.result);
        } else {
            mCallback.onSeverError(response.code, response.msg);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mCallback == null || isCanceled()) {
            return;
        }
        int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
        String msg = error.getMessage();
        if (msg == null && error.getCause() != null) {
            msg = error.getCause().toString();
        }
        mCallback.onRequestError(code, msg == null ? error.toString() : msg, error);
    }
}

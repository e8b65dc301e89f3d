/*
 * Request that sends its params as a JSON body and unwraps a JSON envelope with errcode, errmsg
 * and data. parseNetworkResponse turns a non-2xx status or an unparsable body into a VolleyError,
 * a non-zero errcode into a server-error Response, and otherwise converts data by the callback's
 * data class. deliverResponse and deliverError then route these to onSuccess, onServerError or
 * onRequestError. Delivery is skipped when there is no callback or the request was canceled.
 */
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

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * SDK服务端请求: 参数编码为JSON, 响应为 {"errcode":0,"errmsg":"ok","data":{...}},
 * data按回调的类型解析(JSONObject、Void、gson bean)
 */
class SqApiRequest<T> extends Request<T> {
    /**
     * One Gson instance shared by all requests for bean conversion.
     */
    private static final Gson GSON = new Gson();

    private final SqHttpCallback<T> mCallback;

    SqApiRequest(String method, String url, SqHttpCallback<T> callback) {
        super(method, url);
        mCallback = callback;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // The body is rebuilt from getParams on every call.
        JSONObject body = new JSONObject();
        for (Map.Entry<String, Object> e : getParams().entrySet()) {
            try {
                // JSONObject.put throws for a null key or a non-finite number; such an entry is
                // dropped and the rest of the body is still written.
                body.put(e.getKey(), toJsonValue(e.getValue()));
            } catch (Exception ignored) {
                // key is never null
            }
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Null becomes JSONObject.NULL because put with a plain null would remove the key; e.g. a null
     * value for a gives "a":null in the body.
     */
    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        // Maps and collections are wrapped so nested values serialize as JSON objects and arrays;
        // other values, such as strings and numbers, go to put unchanged.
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
        // E.g. a 404 or 500 fails here before the body is read and reaches deliverError with that
        // status code.
        if (response.statusCode < 200 || response.statusCode >= 300) {
            throw new VolleyError(response);
        }
        try {
            // Charset comes from the Content-Type header, utf-8 when absent.
            String charset = HttpHeaderParser.parseCharset(response.headers, "utf-8");
            JSONObject envelope = new JSONObject(new String(response.data, Charset.forName(charset)));
            // A missing errcode reads as -1 and so counts as a server error; only errcode 0 is
            // success.
            int code = envelope.optInt("errcode", -1);
            if (code != 0) {
                return Response.serverError(code, envelope.optString("errmsg"));
            }
            // With no callback, clazz is null and data is treated as a JSONObject.
            Class<T> clazz = mCallback == null ? null : mCallback.getDataClass();
            Object data = envelope.opt("data");
            // Void callbacks get success with a null result whatever data holds.
            if (clazz == Void.class) {
                return Response.success(null);
            }
            if (clazz == null || clazz == JSONObject.class) {
                // E.g. data that is missing, an array or a string gives an empty JSONObject, so
                // JSONObject callbacks never receive null.
                return Response.success((T) (data instanceof JSONObject ? data : new JSONObject()));
            }
            // For bean types, missing or JSON-null data gives a null result without calling Gson.
            if (data == null || data == JSONObject.NULL) {
                return Response.success(null);
            }
            // data.toString() re-serializes the JSON value for Gson; a shape mismatch throws and
            // becomes a parse error below.
            return Response.success(GSON.fromJson(data.toString(), clazz));
        } catch (Exception e) {
            // Bad JSON, an unknown charset or a Gson failure all become one VolleyError carrying
            // the cause.
            throw new VolleyError("parse error: " + e.getMessage(), e);
        }
    }

    @Override
    public void deliverResponse(Response<T> response) {
        // A canceled request drops its result silently.
        if (mCallback == null || isCanceled()) {
            return;
        }
        if (response.isSuccess()) {
            mCallback.onSuccess(response.result);
        } else {
            mCallback.onServerError(response.code, response.msg);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mCallback == null || isCanceled()) {
            return;
        }
        // -1 when there is no HTTP response, e.g. a connection failure; otherwise the status, e.g.
        // 500 from the non-2xx check in parseNetworkResponse.
        int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
        String msg = error.getMessage();
        // The message falls back to the cause, then to the error's own toString, so onRequestError
        // never gets a null message.
        if (msg == null && error.getCause() != null) {
            msg = error.getCause().toString();
        }
        mCallback.onRequestError(code, msg == null ? error.toString() : msg, error);
    }
}

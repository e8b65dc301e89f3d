/*
 * Base class for request callbacks. It records the class the response data should be parsed into,
 * taken either from the subclass's type argument or passed in explicitly, and it declares the
 * three outcome hooks.
 */
package com.cyrelia.common.net.sq;

import com.sqnetwork.voly.VolleyError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * SDK服务端请求回调, 在主线程执行.
 * errcode为0 -> onSuccess(data解析为T); errcode非0 -> onServerError; 网络/校验/解析失败 -> onRequestError
 */
public abstract class SqHttpCallback<T> {
    private final Class<T> mDataClass;

    /**
     * 数据类型取自子类声明的泛型参数, 取不到时按JSONObject处理
     */
    @SuppressWarnings("unchecked")
    public SqHttpCallback() {
        Class<T> clazz = null;
        // getClass returns the concrete or anonymous subclass, so its generic superclass carries
        // the type argument; for example, new SqHttpCallback<Void>(){} yields Void.class.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                clazz = (Class<T>) arg;
            } else if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                clazz = (Class<T>) ((ParameterizedType) arg).getRawType();
            }
        }
        mDataClass = clazz;
    }

    public SqHttpCallback(Class<T> dataClass) {
        mDataClass = dataClass;
    }

    /** 响应data要解析成的类型, 可能为null(按JSONObject处理) */
    public Class<T> getDataClass() {
        return mDataClass;
    }

    public abstract void onSuccess(T data);

    /** 服务端返回errcode非0 */
    public abstract void onServerError(int code, String msg);

    /** 请求未得到有效响应: 网络异常、响应校验失败、解析失败 */
    public abstract void onRequestError(int code, String msg, VolleyError error);

    public static String wrapStr(int code, String msg) {
        return "code=" + code + ", msg=" + msg;
    }
}

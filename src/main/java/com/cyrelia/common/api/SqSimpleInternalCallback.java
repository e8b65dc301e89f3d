/*
 * Generic callback: onSuccess carries the result value, and onFailed carries an error code and
 * message.
 */
package com.cyrelia.common.api;

/**
 * SDK 内部的简单回调
 */
public interface SqSimpleInternalCallback<T> {

    void onSuccess(T t);

    void onFailed(int code, String msg);
}

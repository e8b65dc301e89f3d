/*
 * Base callback whose onSuccess and onFailed do nothing, so a caller overrides only the outcome it
 * needs.
 */
package com.cyrelia.platform37;

/**
 * 研发使用的简单回调, 默认什么都不做
 */
public class SqSimpleCallback<T> {

    public void onSuccess(T result) {
    }

    public void onFailed(int code, String msg) {
    }
}

/*
 * Checked exception with no message or cause of its own.
 */
package com.cyrelia.common.net.error;

/**
 * 请求失败(服务端返回错误码等没有异常对象的情况)时上报用的异常
 */
public class RequestException extends Exception {
    public RequestException() {
    }
}

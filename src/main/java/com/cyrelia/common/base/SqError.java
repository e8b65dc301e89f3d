/*
 * Immutable pair of the SDK's error code and message and the source's code and message.
 */
package com.cyrelia.common.base;

/**
 * SDK 错误: code/msg 为 SDK 的错误码和描述, originCode/originMsg 为来源(服务端或网络)的错误码和描述
 */
public class SqError {

    public final int code;
    public final String msg;
    public final int originCode;
    public final String originMsg;

    public SqError(int code, String msg, int originCode, String originMsg) {
        this.code = code;
        this.msg = msg;
        this.originCode = originCode;
        this.originMsg = originMsg;
    }

    @Override
    public String toString() {
        // For example, new SqError(1, "fail", 500, "err") prints {code=1, msg=fail,
        // originCode=500, originMsg=err}.
        return "{code=" + code + ", msg=" + msg + ", originCode=" + originCode + ", originMsg=" + originMsg + "}";
    }
}

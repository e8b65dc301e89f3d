/*
 * Immutable payment error whose code names the failing step, using one of the four ERROR_
 * constants. For server or network failures, originCode and originMsg hold the reply's code and
 * message. For store failures they hold the billing code and a short label.
 */
package com.cyrelia.iap;

/**
 * 支付错误
 * code: 出错的环节, originCode/originMsg: 原始错误(服务端, 网络或商店)
 */
public class SqPayError {
    /**
     * 下单失败
     */
    public static final int ERROR_ORDER = 201;
    /**
     * 商店支付失败(未支付或商店报错)
     */
    public static final int ERROR_STORE = 202;
    /**
     * 服务端验单失败
     */
    public static final int ERROR_VERIFY = 203;
    /**
     * 确认订单失败
     */
    public static final int ERROR_CONFIRM = 204;

    public final int code;
    public final String msg;
    public final int originCode;
    public final String originMsg;

    public SqPayError(int code, String msg, int originCode, String originMsg) {
        this.code = code;
        this.msg = msg;
        this.originCode = originCode;
        this.originMsg = originMsg;
    }

    @Override
    public String toString() {
        return "SqPayError{code=" + code + ", msg='" + msg + "', originCode=" + originCode
                + ", originMsg='" + originMsg + "'}";
    }
}

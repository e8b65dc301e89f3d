/*
 * Sends payment lifecycle events (invoke, success, cancel, fail) through EventReporter. Each event
 * is built from a fresh map of order and context fields made by params(). Fail events also carry
 * the error's code, message and origin code and message when an error is given.
 */
package com.cyrelia.iap.base.report;

import com.cyrelia.common.report.EventReporter;
import com.cyrelia.iap.IapContext;
import com.cyrelia.iap.SqPayError;
import com.cyrelia.iap.base.PayInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付事件上报
 */
public class PayReporter {

    private PayReporter() {
    }

    public static void reportPayInvoke(IapContext context, PayInfoModel payInfo) {
        EventReporter.getInstance().report("game_pay_invoke", params(context, payInfo));
    }

    public static void reportPaySuccess(IapContext context, PayInfoModel payInfo) {
        EventReporter.getInstance().report("pay_succ", params(context, payInfo));
    }

    public static void reportPayCancel(IapContext context, PayInfoModel payInfo) {
        EventReporter.getInstance().report("pay_cancel", params(context, payInfo));
    }

    /**
     * With a null error, pay_fail is still sent, carrying only the base order and context fields.
     */
    public static void reportPayFail(IapContext context, PayInfoModel payInfo, SqPayError error) {
        Map<String, Object> params = params(context, payInfo);
        if (error != null) {
            params.put("error_code", error.code);
            params.put("error_msg", error.msg);
            params.put("origin_code", error.originCode);
            params.put("origin_msg", error.originMsg);
        }
        EventReporter.getInstance().report("pay_fail", params);
    }

    /**
     * A new map is built on every call, so reportPayFail can add keys without touching other
     * events. A null payInfo or context just omits its keys. A null pay type is sent as "" rather
     * than left out.
     */
    private static Map<String, Object> params(IapContext context, PayInfoModel payInfo) {
        Map<String, Object> params = new HashMap<>();
        if (payInfo != null) {
            params.put("doid", payInfo.orderId);
            params.put("product_id", payInfo.productId);
            params.put("money", payInfo.money);
            params.put("currency", payInfo.currencyName);
        }
        if (context != null) {
            params.put("moid", context.getMoid());
            params.put("pay_type", context.getPayType() == null ? "" : context.getPayType().name());
        }
        return params;
    }
}

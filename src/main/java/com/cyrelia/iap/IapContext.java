/*
 * Mutable record of a single payment. action is fixed at construction, while payInfo, payType and
 * moid are set later. SqSdkPayManager.pay sets payType to STORE, and once the server order
 * succeeds it also sets the returned moid. toString shows only action, payType and moid.
 */
package com.cyrelia.iap;

import com.cyrelia.iap.base.PayInfoModel;

/**
 * 一次支付的上下文: 研发订单, 支付方式, SDK订单号
 */
public class IapContext {
    private final String action;
    private PayInfoModel payInfo;
    private PayType payType;
    /**
     * SDK服务端下单返回的订单号
     */
    private String moid;

    public IapContext(String action) {
        this.action = action;
    }

    public void setPayInfo(PayInfoModel payInfo) {
        this.payInfo = payInfo;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public String getMoid() {
        return moid;
    }

    public void setMoid(String moid) {
        this.moid = moid;
    }

    @Override
    public String toString() {
        return "IapContext{action=" + action + ", payType=" + payType + ", moid=" + moid + "}";
    }
}

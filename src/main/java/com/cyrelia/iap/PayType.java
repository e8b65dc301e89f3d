package com.cyrelia.iap;

/**
 * 支付方式
 */
public enum PayType {
    /**
     * 内置(渠道自身)支付
     */
    INLINE,
    /**
     * 应用商店内购
     */
    STORE
}

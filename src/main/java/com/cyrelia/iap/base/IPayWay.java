/*
 * Declares the callback a payment method reports through; each outcome carries the purchase's
 * IapContext, and a failure also carries an SqPayError.
 */
package com.cyrelia.iap.base;

import com.cyrelia.iap.IapContext;
import com.cyrelia.iap.SqPayError;

/**
 * 支付方式
 */
public interface IPayWay {

    /**
     * 支付结果回调
     */
    interface PayCallback {
        void onSuccess(IapContext context);

        void onCancel(IapContext context);

        void onFailed(IapContext context, SqPayError error);
    }
}

/*
 * A VolleyError subtype carrying only a message, so it travels the same error paths as other
 * request errors.
 */
package com.sdk.sq.net;

import com.sqnetwork.voly.VolleyError;

/**
 * 响应校验(Req-Id/签名)失败
 */
public class SqVerifyError extends VolleyError {
    public SqVerifyError(String message) {
        super(message);
    }
}

/*
 * Adds a Sign header only to requests tagged Sign.V1 when an app key is available; the hash covers
 * the UTF-8 body, then the request id, then the app key.
 */
package com.cyrelia.common.net.sq;

import android.text.TextUtils;

import com.sq.sdk.tool.util.MD5Util;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.sqnetwork.voly.Request;

import java.nio.charset.StandardCharsets;

/**
 * 请求签名: 按请求上的Sign标签给请求加上Sign头
 */
public class SignInterceptor {

    public enum Sign {
        /**
         * Sign = MD5(请求体 + Req-Id + appKey)
         */
        V1
    }

    public void intercept(Request<?> request) {
        String appKey = SqSdkCommonDataRam.getInstance().getAppKey();
        // 没有appKey(首次启动、初始化之前)时无法签名, 不带Sign头
        if (request.getTag(Sign.class) != Sign.V1 || TextUtils.isEmpty(appKey)) {
            return;
        }
        byte[] body = request.getBody();
        // A null body contributes nothing, so only the request id and app key are hashed.
        String content = (body == null ? "" : new String(body, StandardCharsets.UTF_8))
                + request.getRequestId() + appKey;
        request.getHeaders().put("Sign", MD5Util.encode(content));
    }
}

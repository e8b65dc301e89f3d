/*
 * Eagerly created singleton; initHttpDns does nothing but write one debug log line.
 */
package com.cyrelia.common.net.httpdns;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * HttpDNS: 本SDK不接入HttpDNS服务, 域名走系统解析
 */
public class SqHttpDnsHelper {
    private static final SqHttpDnsHelper sInstance = new SqHttpDnsHelper();

    public static SqHttpDnsHelper getInstance() {
        return sInstance;
    }

    public void initHttpDns() {
        SqLogUtil.d("【HttpDns】使用系统DNS解析");
    }
}

/*
 * Singleton whose init only writes one debug log line; it reports nothing itself.
 */
package com.cyrelia.touch;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 触点上报: 按激活下发的触点配置, 本SDK未接入触点服务
 */
public class TouchReporter {
    private static final TouchReporter sInstance = new TouchReporter();

    public static TouchReporter getInstance() {
        return sInstance;
    }

    public void init() {
        SqLogUtil.d("【Touch】init");
    }
}

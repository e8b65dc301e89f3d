/*
 * Reports the SDK init start, success and failure as events; the failure event carries the error's
 * code, origin code and original message.
 */
package com.cyrelia.common.report;

import com.cyrelia.function.init.SqInitError;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK初始化过程的事件上报
 */
public class InitReporter {

    public static void reportSdkInit() {
        EventReporter.getInstance().report("sdk_init");
    }

    public static void reportSdkInitSuccess() {
        EventReporter.getInstance().report("sdk_init_succ");
    }

    public static void reportSdkInitFail(SqInitError error) {
        Map<String, Object> params = new HashMap<>();
        // A null error still sends sdk_init_fail, with empty data.
        if (error != null) {
            params.put("code", error.code);
            params.put("origin_code", error.originCode);
            params.put("msg", error.originMsg);
        }
        EventReporter.getInstance().report("sdk_init_fail", params);
    }
}

/*
 * Sends caught exceptions to the error log, tagged with the scenario type and an optional message;
 * init only writes a debug line.
 */
package com.cyrelia.common.exception;

import android.app.Application;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 捕获异常上报: 本SDK不接入崩溃收集服务, 捕获的异常写入日志
 */
public class BuglessAction {
    private static final String TAG = "【Bugless】";

    public static void init(Application application) {
        SqLogUtil.d(TAG + "init");
    }

    public static void reportCatchException(Throwable e, BuglessActionType type) {
        reportCatchException(e, null, type);
    }

    public static void reportCatchException(Throwable e, String msg, BuglessActionType type) {
        // When msg is null, only the tag and type name are logged, with no colon.
        SqLogUtil.e(TAG + type + (msg == null ? "" : ": " + msg), e);
    }
}

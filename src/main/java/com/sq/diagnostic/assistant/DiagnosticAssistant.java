/*
 * Keeps a static flag set by init, and logRetrieval writes its debug log node only after init has
 * run; the application argument is not stored.
 */
package com.sq.diagnostic.assistant;

import android.app.Application;

import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 诊断助手: 记录初始化结果节点, 写入日志
 */
public class DiagnosticAssistant {
    private static boolean sInit;

    public static void init(Application application) {
        sInit = true;
    }

    /**
     * 初始化结束(成功或失败)时记录一次日志节点
     */
    public static void logRetrieval() {
        // Before init this call does nothing.
        if (sInit) {
            SqLogUtil.d("【Diagnostic】logRetrieval");
        }
    }
}

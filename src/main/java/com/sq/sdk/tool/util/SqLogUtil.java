/*
 * Static logging facade: each level method forwards the message, and a throwable where given, to
 * SQLog, while canLog tells whether logging should be on.
 */
package com.sq.sdk.tool.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.sq.tool.logger.SQLog;

/**
 * SDK日志工具, 输出经 SQLog 的适配器
 */
public class SqLogUtil {

    public static final String TAG = "sq_sdk";

    /**
     * debug版本, 或者设置了 "setprop log.tag.sq_sdk DEBUG" 时输出日志
     */
    public static boolean canLog(Context context) {
        // A null context skips the debuggable check and relies only on the system log property.
        boolean debuggable = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // E.g. a release build logs only after the log.tag.sq_sdk property is set to DEBUG or
        // VERBOSE.
        return debuggable || Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void v(String msg) {
        SQLog.v(msg);
    }

    public static void d(String msg) {
        SQLog.d(msg);
    }

    public static void i(String msg) {
        SQLog.i(msg);
    }

    public static void w(String msg) {
        SQLog.w(msg);
    }

    public static void w(String msg, Throwable tr) {
        SQLog.w(msg, tr);
    }

    public static void e(String msg) {
        SQLog.e(msg);
    }

    public static void e(String msg, Throwable tr) {
        SQLog.e(msg, tr);
    }
}

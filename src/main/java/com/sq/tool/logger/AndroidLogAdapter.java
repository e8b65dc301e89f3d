/*
 * Writes each message to android.util.Log under the tag given at construction, adding the
 * throwable's stack trace on a new line when one is passed.
 */
package com.sq.tool.logger;

import android.util.Log;

/**
 * 输出到 android.util.Log 的日志适配器, 子类可重写 isLoggable 控制是否输出
 */
public class AndroidLogAdapter {

    private final String tag;

    public AndroidLogAdapter(String tag) {
        this.tag = tag;
    }

    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    public void log(int priority, String msg, Throwable tr) {
        // isLoggable gets the stored tag, not a per-call one; the base version always returns
        // true.
        if (!isLoggable(priority, tag)) {
            return;
        }
        // Log.println prints the whole text under one priority and tag.
        Log.println(priority, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }
}

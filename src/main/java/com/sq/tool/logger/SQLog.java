/*
 * Static logging front end: each v, d, i, w and e call goes through log, which hands the priority,
 * the message and an optional throwable to every registered adapter in list order. The adapter
 * list is a copy-on-write list seeded with one adapter at class load, so each loop walks a
 * snapshot and replaceLogAdapter can swap adapters while other threads keep logging.
 */
package com.sq.tool.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK日志入口, 日志交给已注册的适配器输出
 */
public class SQLog {

    private static final List<AndroidLogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    static {
        ADAPTERS.add(new AndroidLogAdapter("sq_sdk"));
    }

    /**
     * 移除所有 clazz 类型的适配器, 再加入 adapter
     */
    public static void replaceLogAdapter(AndroidLogAdapter adapter, Class<? extends AndroidLogAdapter> clazz) {
        // The loop walks a snapshot of the copy-on-write list, so removing entries inside it
        // cannot throw a concurrent modification error. Every instance of clazz or of its
        // subclasses is dropped before the new adapter is appended at the end.
        for (AndroidLogAdapter old : ADAPTERS) {
            if (clazz.isInstance(old)) {
                ADAPTERS.remove(old);
            }
        }
        ADAPTERS.add(adapter);
    }

    public static void v(String msg) {
        log(Log.VERBOSE, msg, null);
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public static void i(String msg) {
        log(Log.INFO, msg, null);
    }

    public static void w(String msg) {
        log(Log.WARN, msg, null);
    }

    public static void w(String msg, Throwable tr) {
        log(Log.WARN, msg, tr);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        log(Log.ERROR, msg, tr);
    }

    private static void log(int priority, String msg, Throwable tr) {
        for (AndroidLogAdapter adapter : ADAPTERS) {
            // String.valueOf turns a null message into the text "null", so adapters never receive
            // null.
            adapter.log(priority, String.valueOf(msg), tr);
        }
    }
}

/*
 * Stores the application context and a weak reference to the activity passed to init. It also
 * wires SqAtyRef to activity lifecycle events when an Application is available.
 */
package com.cyrelia.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 保存 SDK 用到的 Application 和 初始化时的 Activity
 */
public class SQContextWrapper {

    private static Context sAppContext;
    /**
     * Held weakly so a finished activity can be garbage-collected; getActivity then returns null.
     */
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    /**
     * Application 启动时传 Application, 研发初始化时传 Activity
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // Falls back to the given context when it reports no application context.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sAppContext instanceof Application) {
            // SqAtyRef skips the registration when it is called again with the same Application.
            SqAtyRef.getInstance().register((Application) sAppContext);
        }
        if (context instanceof Activity) {
            sActivity = new WeakReference<>((Activity) context);
            // Also seeds SqAtyRef, so an activity is known before any lifecycle callback arrives.
            SqAtyRef.getInstance().setActivity((Activity) context);
        }
    }

    public static Context getApplicationContext() {
        return sAppContext;
    }

    public static Activity getActivity() {
        return sActivity.get();
    }
}

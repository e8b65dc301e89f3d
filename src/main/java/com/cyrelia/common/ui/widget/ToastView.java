/*
 * Shows system toasts from any thread. The public overloads choose the context and duration, then
 * call the private show. That method drops a null context or empty text, switches to the
 * application context, and runs the toast on the main thread.
 */
package com.cyrelia.common.ui.widget;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrelia.common.util.SQContextWrapper;
import com.sq.sdk.tool.util.ThreadHelper;

/**
 * SDK 的提示, 在主线程显示系统 Toast
 */
public class ToastView {

    public static void show(String msg) {
        show(SQContextWrapper.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 较长时间显示的提示
     */
    public static void showPersistently(String msg) {
        show(SQContextWrapper.getApplicationContext(), msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Falls back to the given context when it reports no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> Toast.makeText(appContext, msg, duration).show();
        // On the main thread the toast shows at once. From any other thread it is posted to the UI
        // thread through ThreadHelper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            ThreadHelper.getInstance().postRunInUiThread(r);
        }
    }
}

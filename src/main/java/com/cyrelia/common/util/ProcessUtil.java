/*
 * Tells whether the code runs in the app's main process.
 */
package com.cyrelia.common.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * 进程判断
 */
public class ProcessUtil {

    public static boolean isMainProcess(Context context) {
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        // Below API 28 the name is null, so the result is true. From API 28 on, it is true when
        // the process name equals the package name.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }
}

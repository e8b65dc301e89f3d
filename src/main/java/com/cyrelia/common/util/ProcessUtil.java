package com.cyrelia.common.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

/**
 * 进程判断
 */
public class ProcessUtil {

    public static boolean isMainProcess(Context context) {
        String name = Application.getProcessName();
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }
}

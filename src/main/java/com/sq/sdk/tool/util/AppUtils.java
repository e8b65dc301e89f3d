/*
 * Looks up packages through PackageManager. A null context, a null or empty name and a missing
 * package all give no PackageInfo, which isAppExist reports as false and getAppVersionCode as 0.
 */
package com.sq.sdk.tool.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * 应用信息
 */
public class AppUtils {

    public static boolean isAppExist(Context context, String pkg) {
        return getPackageInfo(context, pkg) != null;
    }

    /**
     * 未安装时返回 0
     */
    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        // The long version code is cast to int, keeping its low 32 bits.
        return info == null ? 0 : (int) PackageInfoCompat.getLongVersionCode(info);
    }

    private static PackageInfo getPackageInfo(Context context, String pkg) {
        if (context == null || pkg == null || pkg.isEmpty()) {
            return null;
        }
        try {
            // Flags 0 asks only for basic package info, enough for the version code.
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Gives the game static access to the installed package's version name and version code. Both
 * getters look up the PackageInfo fresh on each call, using the context that Cocos2dxActivity
 * holds.
 */
package com.braveren.jmybt.game37;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;

// 游戏原生接口：当前安装包的版本信息
public class NativeAPI {

    /**
     * Looks up this app's own package with flags 0. A NameNotFoundException is rethrown unchecked,
     * so callers never have to handle it.
     */
    private static PackageInfo getPackageInfo() {
        Context context = Cocos2dxActivity.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }
}

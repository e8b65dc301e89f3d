/*
 * Reads resources through the given or stored application context. Strings go through
 * MultiLanguages so they follow the SDK language; colors and dimensions use the context's own
 * resources.
 */
package com.cyrelia.common.util;

import android.content.Context;

import com.cyrelia.language.MultiLanguages;

/**
 * 按资源 id 取资源, 字符串跟随 SDK 语言
 */
public class SqResUtilEx {

    public static String getStringById(int id) {
        return getStringById(SQContextWrapper.getApplicationContext(), id);
    }

    public static String getStringById(Context context, int id) {
        // attach wraps the context so getString resolves in the SDK's chosen language rather than
        // the system one.
        return MultiLanguages.attach(context).getString(id);
    }

    public static int getColorById(int id) {
        return getColorById(SQContextWrapper.getApplicationContext(), id);
    }

    public static int getColorById(Context context, int id) {
        // The color is resolved against the context's theme.
        return context.getResources().getColor(id, context.getTheme());
    }

    public static int getDimenById(int id) {
        return getDimenById(SQContextWrapper.getApplicationContext(), id);
    }

    public static int getDimenById(Context context, int id) {
        // getDimensionPixelSize rounds to whole pixels and turns any non-zero size into at least 1
        // px.
        return context.getResources().getDimensionPixelSize(id);
    }
}

/*
 * Lazy singleton over SharedPreferences. Each call opens the named file in private mode from the
 * application context given by SQContextWrapper, then reads or writes one key. Writes use apply,
 * so they update memory at once and reach disk asynchronously without reporting failure.
 */
package com.sq.sdk.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrelia.common.util.SQContextWrapper;

/**
 * SharedPreferences 读写, 第一个参数为文件名
 */
public class SpUtils {

    private static volatile SpUtils sInstance;

    private SpUtils() {
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static SpUtils getInstance() {
        if (sInstance == null) {
            synchronized (SpUtils.class) {
                if (sInstance == null) {
                    sInstance = new SpUtils();
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String file, String key, boolean def) {
        return sp(file).getBoolean(key, def);
    }

    public void putBoolean(String file, String key, boolean value) {
        // apply returns before the disk write; a read right after still sees the new value.
        sp(file).edit().putBoolean(key, value).apply();
    }

    public String getString(String file, String key, String def) {
        return sp(file).getString(key, def);
    }

    public void putString(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }

    public boolean contains(String file, String key) {
        return sp(file).contains(key);
    }

    private SharedPreferences sp(String file) {
        // Looked up on every call; Android caches the SharedPreferences object per file name.
        return SQContextWrapper.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}

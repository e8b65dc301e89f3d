/*
 * Wraps one Bundle that subclasses fill through putString and putInt.
 */
package com.cyrelia.common.util;

import android.os.Bundle;

/**
 * 包装一个 Bundle, 子类(如 LoginBundle)在其上提供按业务写入的方法, 用 toBundle() 取出结果
 */
public class BundleDelegate {

    private final Bundle mBundle = new Bundle();

    public void putString(String key, String value) {
        mBundle.putString(key, value);
    }

    public void putInt(String key, int value) {
        mBundle.putInt(key, value);
    }

    public Bundle toBundle() {
        // The same instance is returned each time, so puts made after toBundle still show in it.
        return mBundle;
    }
}

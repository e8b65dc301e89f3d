/*
 * Tells real configuration values apart from blanks and placeholders.
 */
package com.cyrelia.common.util;

import android.text.TextUtils;

/**
 * 配置检查
 */
public class ConfigUtil {

    /**
     * 空, 纯空白, 或者未替换的占位值("null", 以 "YOUR_" 开头)视为未配置
     */
    public static boolean isValidParameter(String value) {
        if (TextUtils.isEmpty(value) || value.trim().isEmpty()) {
            return false;
        }
        // Examples: " null " and "YOUR_APP_ID" give false, "abc" gives true.
        return !"null".equalsIgnoreCase(value.trim()) && !value.trim().startsWith("YOUR_");
    }
}

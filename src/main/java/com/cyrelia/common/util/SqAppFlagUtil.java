/*
 * Stores app flags in the "sq_prefs_sea" preferences through SpUtils.
 */
package com.cyrelia.common.util;

import com.sq.sdk.tool.util.SpUtils;

/**
 * 应用标记: 是否激活成功, 是否首次打开
 */
public class SqAppFlagUtil {

    private static final String SP_NAME = "sq_prefs_sea";
    private static final String KEY_ACTIVE_SUCC = "ACTIVE_SUCC";
    private static final String KEY_FIRST_OPEN = "FIRST_OPEN_GAME";

    public static void saveActiveSucc(boolean succ) {
        SpUtils.getInstance().putBoolean(SP_NAME, KEY_ACTIVE_SUCC, succ);
    }

    /**
     * 第一次激活成功时记为首次打开(true), 之后的激活记为 false
     */
    public static void saveIfFirstOpen() {
        // The first call finds no key and writes true. Every later call finds the key and writes
        // false.
        boolean first = !SpUtils.getInstance().contains(SP_NAME, KEY_FIRST_OPEN);
        SpUtils.getInstance().putBoolean(SP_NAME, KEY_FIRST_OPEN, first);
    }
}

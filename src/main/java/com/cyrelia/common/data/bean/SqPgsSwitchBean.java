/*
 * Holds two static flags. A null config turns both off, and each flag is true only when the config
 * is present and that key is true.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * PGS(Play Games)开关(pgs_switch): enable, auto_login
 */
public class SqPgsSwitchBean {

    private static boolean sEnable;
    private static boolean sAutoLogin;

    /**
     * null(没有下发配置)表示关闭
     */
    public static void parse(JSONObject config) {
        sEnable = config != null && config.optBoolean("enable", false);
        // Missing keys read as false independently, so auto_login can be true while enable is
        // false.
        sAutoLogin = config != null && config.optBoolean("auto_login", false);
    }
}

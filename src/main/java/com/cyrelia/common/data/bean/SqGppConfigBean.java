/*
 * Singleton holding one enable flag. Unlike the beans that keep old values, a null config here
 * resets the flag to false.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * Google积分墙配置(google_points_config): enable
 */
public class SqGppConfigBean {

    private static volatile SqGppConfigBean sInstance;

    private SqGppConfigBean() {
    }

    public static SqGppConfigBean getInstance() {
        if (sInstance == null) {
            synchronized (SqGppConfigBean.class) {
                if (sInstance == null) {
                    sInstance = new SqGppConfigBean();
                }
            }
        }
        return sInstance;
    }

    private boolean enable;

    /**
     * null(没有下发配置)表示关闭
     */
    public void parse(JSONObject config) {
        // True only when the config is non-null and its enable is true, so a missing key gives
        // false.
        enable = config != null && config.optBoolean("enable", false);
    }
}

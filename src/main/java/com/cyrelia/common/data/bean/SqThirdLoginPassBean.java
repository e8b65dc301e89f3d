/*
 * Singleton holding one enable flag; a null config resets it to false.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 三方登录跳过配置(third_party_login_bypass): enable
 */
public class SqThirdLoginPassBean {

    private static volatile SqThirdLoginPassBean sInstance;

    private SqThirdLoginPassBean() {
    }

    public static SqThirdLoginPassBean getInstance() {
        if (sInstance == null) {
            synchronized (SqThirdLoginPassBean.class) {
                if (sInstance == null) {
                    sInstance = new SqThirdLoginPassBean();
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
        // True only when the config is non-null and its enable key is true.
        enable = config != null && config.optBoolean("enable", false);
    }
}

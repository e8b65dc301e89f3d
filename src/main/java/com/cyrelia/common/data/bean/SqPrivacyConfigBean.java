/*
 * Singleton holding the privacy popup style, updated only when privacy_config is present.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 隐私协议配置: privacy_config.popup_style (0 不弹)
 */
public class SqPrivacyConfigBean {

    private static volatile SqPrivacyConfigBean sInstance;

    private SqPrivacyConfigBean() {
    }

    public static SqPrivacyConfigBean getInstance() {
        if (sInstance == null) {
            synchronized (SqPrivacyConfigBean.class) {
                if (sInstance == null) {
                    sInstance = new SqPrivacyConfigBean();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stays 0 until a config sets another value.
     */
    private int popupStyle;

    /**
     * 没有 privacy_config 时保留之前的值
     */
    public void parse(JSONObject jo) {
        JSONObject config = jo == null ? null : jo.optJSONObject("privacy_config");
        if (config == null) {
            return;
        }
        // A present config without popup_style resets the style to 0.
        popupStyle = config.optInt("popup_style", 0);
    }

    public int getPopupStyle() {
        return popupStyle;
    }
}

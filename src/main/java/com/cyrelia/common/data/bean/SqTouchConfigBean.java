/*
 * Singleton holding the touch enable flag. Only parseTouchConfig updates it, and only when
 * touch_config is present.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 触点配置: touch_config.enable
 */
public class SqTouchConfigBean {

    private static volatile SqTouchConfigBean sInstance;

    private SqTouchConfigBean() {
    }

    public static SqTouchConfigBean getInstance() {
        if (sInstance == null) {
            synchronized (SqTouchConfigBean.class) {
                if (sInstance == null) {
                    sInstance = new SqTouchConfigBean();
                }
            }
        }
        return sInstance;
    }

    /**
     * Off until a config turns it on.
     */
    private boolean enable;

    /**
     * 没有 touch_config 时保留之前的值
     */
    public void parseTouchConfig(JSONObject jo) {
        JSONObject config = jo == null ? null : jo.optJSONObject("touch_config");
        if (config == null) {
            return;
        }
        // A present config without enable switches the flag off again.
        enable = config.optBoolean("enable", false);
    }
}

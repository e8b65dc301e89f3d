/*
 * Singleton holding the real-name authentication switch and type. Until a config arrives the
 * switch is off and the type is UNKNOWN, and later parses overwrite both only when
 * anti_addiction_config is present.
 */
package com.cyrelia.common.data.bean;

import com.cyrelia.common.base.AntiAddictionType;

import org.json.JSONObject;

/**
 * 防沉迷(实名认证)配置: anti_addiction_config.id_auth_enable / id_auth_type
 */
public class SqAntiAddictionBean {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile SqAntiAddictionBean sInstance;

    private SqAntiAddictionBean() {
    }

    public static SqAntiAddictionBean getInstance() {
        if (sInstance == null) {
            synchronized (SqAntiAddictionBean.class) {
                if (sInstance == null) {
                    sInstance = new SqAntiAddictionBean();
                }
            }
        }
        return sInstance;
    }

    private boolean idAuthEnable;
    private AntiAddictionType idAuthType = AntiAddictionType.UNKNOWN;

    /**
     * 没有 anti_addiction_config 时保留之前的值
     */
    public void parse(JSONObject jo) {
        JSONObject config = jo == null ? null : jo.optJSONObject("anti_addiction_config");
        if (config == null) {
            return;
        }
        // A present config without id_auth_enable turns the switch off, even if an earlier parse
        // set it on.
        idAuthEnable = config.optBoolean("id_auth_enable", false);
        // A missing id_auth_type passes null to AntiAddictionType.get, and that result replaces
        // the previous type.
        idAuthType = AntiAddictionType.get(config.optString("id_auth_type", null));
    }

    public boolean getIdAuthEnable() {
        return idAuthEnable;
    }

    public AntiAddictionType getIdAuthType() {
        return idAuthType;
    }
}

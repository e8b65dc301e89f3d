/*
 * Singleton holding the push-protocol switch and URL, updated only when push_protocol_config is
 * present.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 推送协议配置: push_protocol_config.enable / url
 */
public class SqPushProtocolBean {

    private static volatile SqPushProtocolBean sInstance;

    private SqPushProtocolBean() {
    }

    public static SqPushProtocolBean getInstance() {
        if (sInstance == null) {
            synchronized (SqPushProtocolBean.class) {
                if (sInstance == null) {
                    sInstance = new SqPushProtocolBean();
                }
            }
        }
        return sInstance;
    }

    private boolean enable;
    /**
     * Defaults to "" rather than null.
     */
    private String url = "";

    /**
     * 没有 push_protocol_config 时保留之前的值
     */
    public void parse(JSONObject jo) {
        JSONObject config = jo == null ? null : jo.optJSONObject("push_protocol_config");
        if (config == null) {
            return;
        }
        // A present config with missing keys resets the switch to false and the URL to "".
        enable = config.optBoolean("enable", false);
        url = config.optString("url", "");
    }
}

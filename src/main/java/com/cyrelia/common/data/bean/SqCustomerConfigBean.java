/*
 * Singleton holding the customer-service enable flag and URL, updated only when customer_config is
 * present.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 客服配置: customer_config.enable / url
 */
public class SqCustomerConfigBean {

    private static volatile SqCustomerConfigBean sInstance;

    private SqCustomerConfigBean() {
    }

    public static SqCustomerConfigBean getInstance() {
        if (sInstance == null) {
            synchronized (SqCustomerConfigBean.class) {
                if (sInstance == null) {
                    sInstance = new SqCustomerConfigBean();
                }
            }
        }
        return sInstance;
    }

    /**
     * Defaults to true, both before any config arrives and when a config omits enable.
     */
    private boolean enable = true;
    private String url;

    /**
     * 没有 customer_config 时保留之前的值
     */
    public void parse(JSONObject jo) {
        JSONObject config = jo == null ? null : jo.optJSONObject("customer_config");
        if (config == null) {
            return;
        }
        enable = config.optBoolean("enable", true);
        // A config without url sets it to null, replacing any earlier URL.
        url = config.optString("url", null);
    }
}

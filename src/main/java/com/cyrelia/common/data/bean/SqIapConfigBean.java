/*
 * Singleton holding the replenish interval in seconds. It keeps a default until a config with
 * iap_config arrives.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 支付相关配置(iap_config): replenish_interval 补单间隔(秒)
 */
public class SqIapConfigBean {

    private static volatile SqIapConfigBean sInstance;

    private SqIapConfigBean() {
    }

    public static SqIapConfigBean getInstance() {
        if (sInstance == null) {
            synchronized (SqIapConfigBean.class) {
                if (sInstance == null) {
                    sInstance = new SqIapConfigBean();
                }
            }
        }
        return sInstance;
    }

    /**
     * 15 * 60 = 900 seconds, used until a config supplies another value.
     */
    private long replenishInterval = 15 * 60;

    /**
     * 没有 iap_config 时保留之前的值
     */
    public void parse(JSONObject jo) {
        JSONObject config = jo == null ? null : jo.optJSONObject("iap_config");
        if (config == null) {
            return;
        }
        // The current value is the fallback, so a later config that lacks replenish_interval, or
        // gives a non-numeric one, keeps the last good value instead of going back to 900.
        replenishInterval = config.optLong("replenish_interval", replenishInterval);
    }

    public long getReplenishInterval() {
        return replenishInterval;
    }
}

package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * Google积分墙配置(google_points_config): 激活时传入, 没有要用的值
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

    public void parse(JSONObject config) {
    }
}

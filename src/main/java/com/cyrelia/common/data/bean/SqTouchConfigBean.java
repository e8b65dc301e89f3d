package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 触点配置(touch_config): 激活时传入, 没有要用的值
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

    public void parseTouchConfig(JSONObject jo) {
    }
}

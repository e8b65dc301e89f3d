package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 推送协议配置(push_protocol_config): 激活时传入, 没有要用的值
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

    public void parse(JSONObject jo) {
    }
}

package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 三方登录跳过配置(third_party_login_bypass): 激活时传入, 没有要用的值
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

    public void parse(JSONObject config) {
    }
}

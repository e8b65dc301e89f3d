package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 客服配置(customer_config): 激活时传入, 没有要用的值; 客服地址来自 UrlSqPlatform 的在线地址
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

    public void parse(JSONObject jo) {
    }
}

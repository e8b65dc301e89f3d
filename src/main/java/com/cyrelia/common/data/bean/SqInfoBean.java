/*
 * Static parse builds a new instance; a missing sdk_version becomes "".
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * SDK 信息(assets/sqconfig 的 sdk_version)
 */
public class SqInfoBean {

    public String sdkVersion;

    public static SqInfoBean parse(JSONObject jo) {
        SqInfoBean bean = new SqInfoBean();
        bean.sdkVersion = jo.optString("sdk_version", "");
        return bean;
    }
}

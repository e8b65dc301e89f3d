package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * PGS(Play Games)开关(pgs_switch): 激活时传入, 没有要用的值
 */
public class SqPgsSwitchBean {

    public static void parse(JSONObject config) {
    }
}

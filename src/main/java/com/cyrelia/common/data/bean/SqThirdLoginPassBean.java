package com.cyrelia.common.data.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 三方登录跳过配置(third_party_login_bypass): enable, types (跳过的登录方式名)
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

    private boolean enable;
    private final List<String> types = new ArrayList<>();

    /**
     * null(没有下发配置)表示关闭
     */
    public void parse(JSONObject config) {
        types.clear();
        enable = config != null && config.optBoolean("enable", false);
        JSONArray array = config == null ? null : config.optJSONArray("types");
        for (int i = 0; array != null && i < array.length(); i++) {
            types.add(array.optString(i));
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isPass(String loginType) {
        return enable && types.contains(loginType);
    }
}

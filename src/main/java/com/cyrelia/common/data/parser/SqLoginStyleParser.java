/*
 * Converts the login_style array of a style config into an ordered list of login types and stores
 * it as the current list.
 */
package com.cyrelia.common.data.parser;

import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.data.bean.SqLoginStyleBean;
import com.sq.sdk.tool.util.SqLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 style_config.login_style: ["guest", "account", ...]
 */
public class SqLoginStyleParser {

    /**
     * 没有 login_style 时保留之前的列表; 不认识的登录方式跳过
     */
    public static void parse(JSONObject styleConfig) {
        JSONArray array = styleConfig == null ? null : styleConfig.optJSONArray("login_style");
        // A null config or a missing array leaves the stored list untouched, while an empty array
        // stores an empty list.
        if (array == null) {
            return;
        }
        List<LoginType> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String name = array.optString(i);
            LoginType type = LoginType.get(name);
            if (type == null) {
                SqLogUtil.w("不支持的登录方式: " + name);
            } else if (!list.contains(type)) {
                list.add(type);
            }
        }
        SqLoginStyleBean.setLoginTypeList(list);
    }
}

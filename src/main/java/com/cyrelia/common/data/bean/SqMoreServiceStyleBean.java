/*
 * Keeps the more-service types from style_config in one static list that all callers share. parse
 * builds a new list outside the lock and swaps it in, and the getter and contains read under the
 * same lock.
 */
package com.cyrelia.common.data.bean;

import com.cyrelia.common.base.MoreServiceType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更多服务配置: style_config.more_service_style: ["reset", "auth_update", ...]
 */
public class SqMoreServiceStyleBean {

    private static final List<MoreServiceType> sTypes = new ArrayList<>();

    /**
     * 没有 more_service_style 时保留之前的列表; 不认识的类型跳过
     */
    public static void parse(JSONObject styleConfig) {
        JSONArray array = styleConfig == null ? null : styleConfig.optJSONArray("more_service_style");
        if (array == null) {
            return;
        }
        // Built outside the lock, so readers are blocked only for the short clear-and-add.
        List<MoreServiceType> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            MoreServiceType type = MoreServiceType.get(array.optString(i));
            // UNKNOWN results and repeats are dropped; a type listed twice keeps only its first
            // position.
            if (type != MoreServiceType.UNKNOWN && !list.contains(type)) {
                list.add(type);
            }
        }
        // Swapped in only after the whole array is read, so readers never see a partial list.
        synchronized (sTypes) {
            sTypes.clear();
            sTypes.addAll(list);
        }
    }

    public static List<MoreServiceType> getMoreServiceTypeList() {
        synchronized (sTypes) {
            // Returns an unmodifiable copy that later parses do not change.
            return Collections.unmodifiableList(new ArrayList<>(sTypes));
        }
    }

    public static boolean contains(MoreServiceType type) {
        synchronized (sTypes) {
            return sTypes.contains(type);
        }
    }
}

/*
 * Singleton holding the permission names from permission_config. Each parse that finds the config
 * rebuilds the list, and a parse without it leaves the list unchanged.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限配置: permission_config.permissions (权限名列表)
 */
public class SqPermissionConfigBean {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile SqPermissionConfigBean sInstance;

    private SqPermissionConfigBean() {
    }

    public static SqPermissionConfigBean getInstance() {
        if (sInstance == null) {
            synchronized (SqPermissionConfigBean.class) {
                if (sInstance == null) {
                    sInstance = new SqPermissionConfigBean();
                }
            }
        }
        return sInstance;
    }

    private final List<String> permissions = new ArrayList<>();

    /**
     * 没有 permission_config 时保留之前的值
     */
    public void parse(JSONObject jo) {
        JSONObject config = jo == null ? null : jo.optJSONObject("permission_config");
        if (config == null) {
            return;
        }
        // Cleared as soon as the config exists, so a config without a permissions array leaves an
        // empty list.
        permissions.clear();
        JSONArray array = config.optJSONArray("permissions");
        for (int i = 0; array != null && i < array.length(); i++) {
            String p = array.optString(i);
            // Empty names are skipped, so non-string or blank entries are left out.
            if (!p.isEmpty()) {
                permissions.add(p);
            }
        }
    }

    /**
     * Returns the live list, so a later parse clears and refills the same object that callers are
     * holding.
     */
    public List<String> getPermissions() {
        return permissions;
    }
}

/*
 * Turns an upgrade config JSON object into a holder of the update flag and the update type, which
 * is then read only through getters.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 版本更新配置(upgrade_config): is_update, update_type(force/normal)
 */
public class SqUpdateConfigBean {

    private boolean update;
    private String updateType;

    /**
     * null(没有下发配置)返回 null
     */
    public static SqUpdateConfigBean parse(JSONObject config) {
        if (config == null) {
            return null;
        }
        SqUpdateConfigBean bean = new SqUpdateConfigBean();
        // A missing is_update reads as false, so a config without it never reports an update.
        bean.update = config.optBoolean("is_update", false);
        // A missing update_type becomes an empty value rather than null.
        bean.updateType = config.optString("update_type", "");
        return bean;
    }

    public boolean isUpdate() {
        return update;
    }

    public String getUpdateType() {
        return updateType;
    }

    @Override
    public String toString() {
        return "SqUpdateConfigBean{update=" + update + ", updateType='" + updateType + "'}";
    }
}

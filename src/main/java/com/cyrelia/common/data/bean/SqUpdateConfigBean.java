package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 版本更新配置(upgrade_config): is_update, update_type(force/normal), url, version, desc
 */
public class SqUpdateConfigBean {

    private boolean update;
    private String updateType;
    private String url;
    private String version;
    private String desc;

    /**
     * null(没有下发配置)返回 null
     */
    public static SqUpdateConfigBean parse(JSONObject config) {
        if (config == null) {
            return null;
        }
        SqUpdateConfigBean bean = new SqUpdateConfigBean();
        bean.update = config.optBoolean("is_update", false);
        bean.updateType = config.optString("update_type", "");
        bean.url = config.optString("url", "");
        bean.version = config.optString("version", "");
        bean.desc = config.optString("desc", "");
        return bean;
    }

    public boolean isUpdate() {
        return update;
    }

    public String getUpdateType() {
        return updateType;
    }

    public boolean isForce() {
        return "force".equals(updateType);
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "SqUpdateConfigBean{update=" + update + ", updateType='" + updateType + "', url='" + url
                + "', version='" + version + "'}";
    }
}

/*
 * Copies the game id, partner and refer values out of a config JSON object into a read-only
 * holder.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * 游戏的平台配置(assets/sqconfig): 游戏id(gid), 渠道(pid), 推广码(refer)
 */
public class SqWanConfigBean {

    private String gameId;
    private String partner;
    private String refer;

    /**
     * The argument must not be null; a missing gid or pid falls back to "0", and a missing refer
     * falls back to an empty value.
     */
    public static SqWanConfigBean parse(JSONObject jo) {
        SqWanConfigBean bean = new SqWanConfigBean();
        bean.gameId = jo.optString("gid", "0");
        bean.partner = jo.optString("pid", "0");
        bean.refer = jo.optString("refer", "");
        return bean;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPartner() {
        return partner;
    }

    public String getRefer() {
        return refer;
    }

    @Override
    public String toString() {
        return "SqWanConfigBean{gid='" + gameId + "', pid='" + partner + "', refer='" + refer + "'}";
    }
}

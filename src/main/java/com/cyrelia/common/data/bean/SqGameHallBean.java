/*
 * Singleton holding the game lounge switch and its client id, secret and lounge id. parse with
 * null turns the switch off, and a non-null config overwrites all four values.
 */
package com.cyrelia.common.data.bean;

import org.json.JSONObject;

/**
 * Naver游戏大厅配置(naver_game_config): enable, client_id, client_secret, lounge_id
 */
public class SqGameHallBean {

    private static volatile SqGameHallBean sInstance;

    private SqGameHallBean() {
    }

    public static SqGameHallBean getInstance() {
        if (sInstance == null) {
            synchronized (SqGameHallBean.class) {
                if (sInstance == null) {
                    sInstance = new SqGameHallBean();
                }
            }
        }
        return sInstance;
    }

    private boolean enable;
    /**
     * The three strings default to "" rather than null.
     */
    private String clientId = "";
    private String clientSecret = "";
    private String loungeId = "";

    /**
     * null(没有下发配置)表示关闭
     */
    public void parse(JSONObject config) {
        if (config == null) {
            // Only enable is reset here; the ids from an earlier config are kept.
            enable = false;
            return;
        }
        enable = config.optBoolean("enable", false);
        // Keys missing from a non-null config become "", replacing earlier values.
        clientId = config.optString("client_id", "");
        clientSecret = config.optString("client_secret", "");
        loungeId = config.optString("lounge_id", "");
    }

    public boolean isEnable() {
        return enable;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getLoungeId() {
        return loungeId;
    }
}

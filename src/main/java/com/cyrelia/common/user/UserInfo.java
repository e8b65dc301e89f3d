/*
 * Holds the four login fields of one user. parse and toJson use the same keys, so a user written
 * by toJson reads back through parse. This is how UserInfoManager stores the last user.
 */
package com.cyrelia.common.user;

import org.json.JSONObject;

/**
 * 登录用户, 由服务端登录接口的 data 解析: uid, uname, type(guest/account), token
 */
public class UserInfo implements IUserInfo {

    private String uid;
    private String uname;
    private String type;
    private String token;

    public UserInfo(String uid, String uname, String type, String token) {
        this.uid = uid;
        this.uname = uname;
        this.type = type;
        this.token = token;
    }

    /**
     * 服务端 data 或 toJson() 的结果, null 或没有 uid 时返回 null
     */
    public static UserInfo parse(JSONObject obj) {
        // optString returns "" for a missing key, so an absent uid and an empty uid both give
        // null.
        if (obj == null || obj.optString("uid").isEmpty()) {
            return null;
        }
        // Missing uname, type or token become empty strings, not null.
        return new UserInfo(obj.optString("uid"), obj.optString("uname"),
                obj.optString("type"), obj.optString("token"));
    }

    /**
     * All four fields are written, including the token. Null fields are skipped by JSONObject.put,
     * so the key is left out.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", uid);
            obj.put("uname", uname);
            obj.put("type", type);
            obj.put("token", token);
        } catch (Exception ignored) {
        }
        return obj;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The token is not included, so this string can be logged, as setCurrentUser and logout
        // do.
        return "{uid=" + uid + ", uname=" + uname + ", type=" + type + "}";
    }
}

/*
 * Immutable user id, type and token, exposed both as fields and through getters.
 */
package com.cyrelia.platform37.user;

/**
 * 研发可见的用户信息
 */
public class SqUserInfo {
    public final String uid;
    public final String type;
    public final String token;

    public SqUserInfo(String uid, String type, String token) {
        this.uid = uid;
        this.type = type;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The token is left out, so printing the object does not log it.
        return "SqUserInfo{uid='" + uid + "', type='" + type + "'}";
    }
}

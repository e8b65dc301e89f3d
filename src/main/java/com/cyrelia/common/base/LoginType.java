/*
 * A login mode made of a numeric code and a name. get maps a name back to one of the two
 * constants.
 */
package com.cyrelia.common.base;

/**
 * 登录方式: code 为数字编号, name 为配置(style_config)和服务端使用的名字
 */
public class LoginType {

    public static final LoginType GUEST = new LoginType(1, "guest");
    public static final LoginType ACCOUNT = new LoginType(2, "account");

    public final int code;
    public final String name;

    public LoginType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 按名字找登录方式, 未知的名字返回 null
     */
    public static LoginType get(String name) {
        // Calling equals on the constant's name means a null argument falls through and returns
        // null instead of throwing. An instance built with the public constructor is never
        // returned by get.
        if (GUEST.name.equals(name)) {
            return GUEST;
        }
        if (ACCOUNT.name.equals(name)) {
            return ACCOUNT;
        }
        return null;
    }

    @Override
    public String toString() {
        // For example, GUEST prints as guest(1).
        return name + "(" + code + ")";
    }
}

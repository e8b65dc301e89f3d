/*
 * Maps the anti-addiction identity-check type strings from config to constants; get compares each
 * constant's name ignoring case and returns UNKNOWN for null or unmatched input.
 */
package com.cyrelia.common.base;

/**
 * @Description 实名认证类型
 */
public enum AntiAddictionType {
    FUNTAP("funtap"),
    FUNTAP2("funtap_v2"),
    MINOREMAILAUTH("minor_email_auth"),
    GAMOTA("gamota"),
    UNKNOWN("unknown");

    public final String name;

    AntiAddictionType(String name) {
        this.name = name;
    }

    public static AntiAddictionType get(String name) {
        if (name != null) {
            for (AntiAddictionType type :
                    AntiAddictionType.values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return AntiAddictionType.UNKNOWN;
    }
}

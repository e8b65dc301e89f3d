/*
 * Maps the string tags of the more-services categories to constants, with get resolving a tag to
 * its constant without regard to case.
 */
package com.cyrelia.common.base;

/**
 * @Description 更多服务的类别
 */
public enum MoreServiceType {

    RESET_PWD("reset"),//重置密码
    BIND_PHONE("phone"),//绑定手机号
    BIND_EMAIL("mail"),//绑定邮箱
    TERMS("terms"),//服务条款
    CLOSE_ACCOUNT("cancel"),//注销账号
    FLOAT_WINDOW("float_window"),//悬浮窗开关
    VERSION("version"),
    UNKNOWN("unknown"),
    AUTH_UPDATE("auth_update");

    public final String name;

    MoreServiceType(String name) {
        this.name = name;
    }


    /**
     * Scans values() in declaration order, so AUTH_UPDATE is still matched even though it comes
     * after UNKNOWN; "MAIL" yields BIND_EMAIL, while null or an unmatched tag such as "mail2"
     * yields UNKNOWN.
     */
    public static MoreServiceType get(String name) {
        if (name != null) {
            for (MoreServiceType type :
                    MoreServiceType.values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return MoreServiceType.UNKNOWN;
    }
}

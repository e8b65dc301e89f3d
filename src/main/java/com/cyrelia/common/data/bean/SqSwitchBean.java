/*
 * Singleton of feature switches read from a JSON config: auto login, the disable-user-protocol
 * flag, account deletion, switching account on auto login, user-file collection, and the
 * anti-addiction id check with its type. parse reads each switch from a dotted two-part path and
 * passes the current value as the default. A key or object missing from the config therefore keeps
 * what an earlier parse set, with false and null before any parse.
 */
package com.cyrelia.common.data.bean;

import com.cyrelia.common.base.AntiAddictionType;

import org.json.JSONObject;

/**
 * @Description 一些开关
 */
public class SqSwitchBean {

    private static volatile SqSwitchBean sInstance;

    private boolean autoLogin;//自动登录
    private boolean userProtocol;//用户协议
    private boolean accountDelete;//注销账号
    private boolean switchAccount;//切换账号
    private boolean needAuth;
    private boolean authEnable;
    private String authType;


    private SqSwitchBean() {
    }

    public static SqSwitchBean getInstance() {
        if (sInstance == null) {
            synchronized (SqSwitchBean.class) {
                if (sInstance == null) {
                    sInstance = new SqSwitchBean();
                }
            }
        }
        return sInstance;
    }

    public boolean isAutoLoginEnable() {
        return this.autoLogin;
    }

    public boolean isUserProtocolDisable() {
        return this.userProtocol;
    }

    public boolean isAccountDeleteEnable() {
        return this.accountDelete;
    }

    public boolean isSwitchAccount() {
        return this.switchAccount;
    }

    public boolean needAuth() {
        return this.needAuth;
    }

    /**
     * The comparison is case-sensitive, unlike AntiAddictionType.get: id_auth_enable true with
     * id_auth_type "funtap_v2" gives true, but "FUNTAP_V2" or a null type gives false.
     */
    public boolean needFuntapV2() {
        return this.authEnable && AntiAddictionType.FUNTAP2.name.equals(this.authType);
    }

    public void parse(JSONObject jsonObject) {
        autoLogin = parse(jsonObject, "auto_login_config.enable", autoLogin);
        userProtocol = parse(jsonObject, "disable_user_protocol_config.enable", userProtocol);
        accountDelete = parse(jsonObject, "cancel_config.enable", accountDelete);
        switchAccount = parse(jsonObject, "auto_login_switch_account_switch.enable", switchAccount);

        needAuth = parse(jsonObject, "collect_user_files_config.enable", needAuth);
        authEnable = parse(jsonObject, "anti_addiction_config.id_auth_enable", authEnable);
        authType = parseString(jsonObject, "anti_addiction_config.id_auth_type", authType);
    }

    /**
     * For the two-segment paths used here, the first segment is looked up as an object on the root
     * and the second is read from it as a boolean. A missing object returns defVal, and optBoolean
     * also returns defVal for a missing key. Example: "cancel_config.enable" with
     * {"cancel_config":{"enable":true}} gives true.
     */
    private boolean parse(JSONObject jsonObject, String pathString, boolean defVal) {
        if (jsonObject != null && pathString != null) {
            String[] pathArray = pathString.split("\\.");
            if (pathArray.length <= 0) return defVal;
            JSONObject cjo = jsonObject;
            for (int i = 0; i < pathArray.length; i++) {
                if (cjo == null) {
                    return defVal;
                } else {
                    if (i < (pathArray.length - 1)) {
                        cjo = jsonObject.optJSONObject(pathArray[i]);
                    } else {
                        return cjo.optBoolean(pathArray[i], defVal);
                    }
                }
            }
        }
        return defVal;
    }

    /**
     * Same walk as the boolean parse, ending in optString, so a missing key keeps defVal, which is
     * null before any parse.
     */
    private String parseString(JSONObject jsonObject, String pathString, String defVal) {
        if (jsonObject != null && pathString != null) {
            String[] pathArray = pathString.split("\\.");
            if (pathArray.length <= 0) return defVal;
            JSONObject cjo = jsonObject;
            for (int i = 0; i < pathArray.length; i++) {
                if (cjo == null) {
                    return defVal;
                } else {
                    if (i < (pathArray.length - 1)) {
                        cjo = jsonObject.optJSONObject(pathArray[i]);
                    } else {
                        return cjo.optString(pathArray[i], defVal);
                    }
                }
            }
        }
        return defVal;
    }
}

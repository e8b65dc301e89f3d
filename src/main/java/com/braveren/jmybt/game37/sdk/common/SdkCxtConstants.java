/*
 * Key names for the JSON objects passed between script and the SDK. They cover product lookup and
 * pricing, account-change and kick-out flags, achievement progress, share content, result and
 * error fields, order and role details, the login token, and role reporting properties. Each is a
 * compile-time string, so the script side must use exactly the same text for a field to be found.
 */
package com.braveren.jmybt.game37.sdk.common;

/**
 * 传入和传出的数据的key值
 */

//JSON 数据的定义
//传入的数据都是键值的形式，键值都写在这个文件里面
public interface SdkCxtConstants {
    public static final String ICON_URL = "iconUrl";
    public static final String IDS_GOOD = "ids";
    public static final String INFOS = "infos";

    public static final String PRODUCT_ID = "productId";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRICE = "price";

    public static final String UPDATE_TYPE = "updateType";
    public static final String Is_CHANGE_ACCOUNT = "isChangeAccount";
    public static final String Is_KickOut = "isKickOut";

    public static final String ACHIEVEMENT = "achievement";
    public static final String CURRENT_PROGRESS = "currentProgress";

    public static final String URL = "url";
    public static final String CONTENT = "content";
    public static final String RADIO = "radio";
    public static final String  REFER = "refer";

    public static final String ERROR_MSG = "errMsg";
    public static final String RESULT = "result";

    public static final String ORDER_ID = "orderId";
    public static final String ORDER_TIME = "orderTime";
    public static final String ORDER_SIGNATURE = "orderSignature";
    public static final String VIP_LEVEL = "vipLevel";
    public static final String ROLE_ID = "roleId";
    public static final String SERVER_ID = "serverId";
    /**
     * This is the JSON key "gid". SdkConstants.GID is a different constant that holds the game
     * number itself.
     */
    public static final String GID = "gid";
    /**
     * STATE_CODE maps to the key "state", the same literal key BackgroundDownloadBridge writes for
     * download state.
     */
    public static final String STATE_CODE = "state";
    public static final String STEP = "step";

    public static final String TOKEN = "token";
    public static final String PID = "pid";

    public static final String IMEI = "imei";


    public static final String PARAM="param";
    public static final String PROPERTIES="properties";
    public static final String ROLE_NAME="roleName";
    public static final String ROLE_LEVEL="roleLevel";
    public static final String ROLE_LEVEL_MODIFY_TIME="roleLevelMTime";
    public static final String ROLE_CREATE_TIME="roleCTime";
    public static final String EVENT_NAME="eventName";
    public static final String PARTY_NAME="partyName";
    public static final String SERVER_NAME="serverName";
    public static final String BALANCE="balance";
    /**
     * MONEY_NAME uses the key "gameCurrencyName", while MONEY_CURRENCY_Name below uses
     * "moneyCurrencyName"; the two are separate fields.
     */
    public static final String MONEY_NAME="gameCurrencyName";
    public static final String MONEY_CURRENCY_Name="moneyCurrencyName";
    public static final String SERVER_TIME="serverTime";

}

/*
 * Gathers the string keys used to name server endpoint URLs for accounts, payment, popups,
 * sharing, OAuth and regional pages. The class holds only public static final String constants and
 * has no methods or state. Because these are compile-time constants, Java inlines their values
 * into any code that uses them, so changing a value needs those users recompiled. The key text,
 * not the constant name, is what any lookup matches.
 */
package com.cyrelia.common.net;

public class UrlKeySqPlatform {
    /**
     * The constant name says customer service, but callers get exactly "role_list_url".
     */
    public static final String URL_KEY_CUSTOMER_SERVICE_V3 = "role_list_url";
    public static final String URL_KEY_PAYWAY_LIST = "sdk_pay_way_url";
    public static final String URL_KEY_PAY_PRODUCT = "pay_app_products_url";
    public static final String URL_KEY_AGE_VERIFICATION_COUNTRY_LIST = "country_list_url";
    public static final String URL_KEY_CONFIG_AGE = "config_age_url";
    public static final String URL_KEY_CONFIG_PHONE = "phone_area_url";
    public static final String URL_KEY_ANTI_ADDICTION_SEND_CODE = "send_validation_code_url";
    public static final String URL_KEY_ANTI_ADDICTION_VERIFY_CODE = "verify_validation_code_url";
    public static final String URL_KEY_ANTI_ADDICTION_ID_AUTH = "id_auth_url";
    public static final String URL_KEY_ANTI_ADDICTION_IS_USER_AUTHED = "is_user_authed_url";
    /**
     * This one is named generically for payment verification, while the store-specific verify keys
     * further down each carry their own store prefix.
     */
    public static final String URL_KEY_VERIFY_PAY = "google_verify_url";
    public static final String URL_KEY_ORDER_SEARCH = "order_search_url";

    /**
     * Account login, registration, password, binding and order keys follow, each ending in "_url".
     */
    public static final String URL_KEY_LOGIN = "login_url";
    public static final String URL_KEY_REG = "register_url";
    public static final String URL_KEY_FORGET_PWD = "forget_password_url";
    public static final String URL_KEY_RESET_PWD = "pwd_reset_url";
    public static final String URL_KEY_UNBIND = "unbind_url";
    public static final String URL_KEY_GUEST_REG = "guest_register_url";
    public static final String URL_KEY_COMPLETE_INFO = "guest_complete_info_url";
    public static final String URL_KEY_OAUTH_LOGIN = "oauth_login_url";
    public static final String URL_KEY_SAFETY_BIND_LIST = "safety_bind_list_url";
    public static final String URL_KEY_SAFETY_BIND_SEND = "send_code_url";
    public static final String URL_KEY_SAFETY_BIND_VERIFY = "verify_code_url";
    public static final String URL_KEY_SAFETY_BIND = "safety_bind_url";
    public static final String URL_KEY_SAFETY_UNBIND = "safety_unbind_url";
    /**
     * The constant name says account deletion, but the value used is "cancel_website_url".
     */
    public static final String URL_KEY_ACCOUNT_DELETE = "cancel_website_url";
    public static final String URL_KEY_PLATFORM_REPORT = "event_report_url";
    public static final String URL_KEY_BIND_FIREBASE_TOKEN = "firebase_token_bind_url";
    /**
     * The value is "morder_url", distinct from URL_KEY_SORDER's "sorder_url" further below.
     */
    public static final String URL_KEY_ORDER = "morder_url";
    public static final String URL_KEY_VERIFY_PAY_HUAWEI = "huawei_verify_url";
    public static final String URL_KEY_VERIFY_PAY_SAMSUNG = "samsung_verify_url";
    public static final String URL_KEY_VERIFY_PAY_AMAZON = "amazon_verify_url";
    public static final String URL_KEY_VERIFY_PAY_XIAOMI = "xiaomi_verify_url";
    public static final String URL_KEY_VERIFY_PAY_ONESTORE = "onestore_verify_url";

    public static final String URL_KEY_BIND = "bind_url";
    public static final String URL_KEY_BIND_LIST = "bind_list_url";
    public static final String URL_KEY_EXIST_USER_FILES = "is_exist_user_files_url";
    public static final String URL_KEY_USERFILES_AGE_BIND = "userfiles_age_bind_url";
    public static final String URL_KEY_USERFILES_RECHARGE= "userfiles_recharge_url";
    public static final String URL_KEY_ACCOUNT_SAFETY_BIND = "account_safety_bind_url";

    /**
     * The constant name says customer-service ban, but the value is "official_website_url".
     */
    public static final String URL_KEY_CUSTOMER_SERVICE_BAN = "official_website_url";
    public static final String URL_KEY_DYNAMIC_API = "sdk_api_convert_url";

    // 弹窗
    public static final String URL_KEY_POPUP_ENTER = "enter_popups_url";
    /**
     * The five popup keys differ only in the stage prefix before "_popups_url".
     */
    public static final String URL_KEY_POPUP_LOGIN = "login_popups_url";
    public static final String URL_KEY_POPUP_ACTIVE = "active_popups_url";
    public static final String URL_KEY_POPUP_RECHARGE = "recharge_popups_url";
    public static final String URL_KEY_POPUP_ORDER = "order_popups_url";

    /**
     * The report keys for the push and privacy agreements share the "_protocol_report_url" suffix.
     */
    public static final String URL_KEY_PUSH_CONFIRM = "push_protocol_report_url";
    public static final String URL_KEY_PRIVACY_CONFIRM = "privacy_protocol_report_url";
    /**
     * The value "get_cfg_url" does not mention the floating window, so searching for that word
     * will not find it.
     */
    public static final String URL_KEY_FLOAT_WINDOW_CONFIG = "get_cfg_url";
    public static final String URL_KEY_GPP_ORDER = "google_point_order_url";
    /**
     * The three direct-message share keys, for list, content and report, share the "dm_share_"
     * prefix.
     */
    public static final String URL_KEY_DM_SHARE_LIST = "dm_share_list_url";
    public static final String URL_KEY_DM_SHARE_CONTENT = "dm_share_content_url";
    public static final String URL_KEY_DM_SHARE_REPORT = "dm_share_report_url";
    public static final String URL_KEY_SORDER = "sorder_url";

    // 红点更新
    public static final String URL_KEY_RED_DOT_GET = "get_red_dot_url";
    /**
     * This key pairs with URL_KEY_RED_DOT_GET above.
     */
    public static final String URL_KEY_RED_DOT_CALLBACK = "callback_red_dot_url";

    //年龄适当提示
    public static final String URL_KEY_AGE_APPROPRIATE = "age_appropriate_url";

    // OAuth
    public static final String URL_KEY_OAUTH_PGS_LOGIN = "pgs_login_url";
    /**
     * The pgs login, bind and check-bind keys share the "pgs_" prefix with the session-report key
     * below.
     */
    public static final String URL_KEY_OAUTH_PGS_BIND = "pgs_bind_url";
    public static final String URL_KEY_OAUTH_PGS_CHECK_BIND = "pgs_check_bind_url";

    // 云同步
    public static final String URL_KEY_OAUTH_PGS_SESSION_REPORT = "pgs_restore_progress_url";

    // SEA
    public static final String URL_KEY_SEA_CONTACTUS = "contact_url";
    /**
     * URL_KEY_SEA_TERMSOFSERVICE below maps to "agreement_url", not a terms-named key.
     */
    public static final String URL_KEY_SEA_PRIVACY = "privacy_url";
    public static final String URL_KEY_SEA_TERMSOFSERVICE = "agreement_url";
    /**
     * Unlike its neighbours, this value has no "_url" suffix, so lookups must use the string
     * exactly as written.
     */
    public static final String URL_KEY_SEA_COLLECTION = "info_collection_statement";

    //活动分享
    public static final String URL_KEY_ACTIVITY_SHARING = "activity_sharing_url";
}

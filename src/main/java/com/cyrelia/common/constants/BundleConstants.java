/*
 * Holds the string keys for values put into and read from bundles passed between screens: token,
 * user id, login intercept, error code, message and sub-code, share channel, ad name and unit id,
 * and login type, code and method. The keys sit in the nested KeyBundle class, so callers refer to
 * them as BundleConstants.KeyBundle.KEY_... rather than on the outer class.
 */
package com.cyrelia.common.constants;

/**
 * @Description 用于界面之间Key的配置
 */
public class BundleConstants {
    // BundleKey
    public static class KeyBundle {
        public static String KEY_PLATFORM_TOKEN = "token";
        public static String KEY_PLATFORM_USER_ID = "user_id";
        public static String KEY_PLATFORM_LOGIN_INTERCEPT = "login_intercept";
        /**
         * 错误码
         */
        public static String KEY_PLATFORM_ERROR_CODE = "error_code";
        /**
         * 错误描述
         */
        public static String KEY_PLATFORM_ERROR_MESSAGE = "error_msg";
        /**
         * 错误码子码
         */
        public static String KEY_PLATFORM_ERROR_SUB_CODE = "error_sub_code";

        /**
         * 分享渠道
         */
        public static String KEY_PLATFORM_SHARE_TYPE = "share_type";
        /**
        * 广告类型
        * */
        public static String KEY_PLATFORM_AD_NAME = "ad_name";
        /**
         * 广告id
         */
        public static String KEY_PLATFORM_AD_UNIT_ID = "ad_unit_id";

        public static String KEY_PLATFORM_LOGIN_TYPE = "login_type";
        public static String KEY_PLATFORM_LOGIN_CODE = "login_code";

        public static String KEY_LOGIN_METHOD_TYPE = "login_method_type";

    }

}

/*
 * String values for the email send type and the age-verification scene.
 */
package com.privoza.login.base;

/**
 * 登录模块常量
 */
public class PlatformConstants {

    /**
     * 安全绑定/验证码: 发送方式与场景
     */
    public static class SafetyBind {
        public static final String BINDTYPE_EMAIL = "email";

        /**
         * 年龄验证场景
         */
        public static final String SCENE_AGE_VERIFICATION = "age_verification";
    }
}

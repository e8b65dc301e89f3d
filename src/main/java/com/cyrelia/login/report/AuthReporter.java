/*
 * Reports anti-addiction auth page events and email age verification events through EventReporter
 * under fixed event names. Every public method goes through report().
 */
package com.cyrelia.login.report;

import com.cyrelia.common.report.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 防沉迷认证页和邮箱年龄验证页的事件上报
 */
public class AuthReporter {
    /**
     * Params are copied into a new HashMap, so later changes to the caller's map do not alter what
     * was sent. A null map is passed on as null, not as an empty map.
     */
    private static void report(String event, Map<String, ?> params) {
        EventReporter.getInstance().report(event, params == null ? null : new HashMap<>(params));
    }

    public static void reportAuthPageShow(Map<String, Object> params) {
        report("auth_page_show", params);
    }

    /**
     * The success event and every email verification event except pop_two send no params.
     */
    public static void reportAuthPageSuccess() {
        report("auth_page_success", null);
    }

    public static void reportAuthPageCancel(Map<String, Object> params) {
        report("auth_page_cancel", params);
    }

    public static void reportAuthPageFail(Map<String, Object> params) {
        report("auth_page_fail", params);
    }

    public static void reportAuthEmailVerificationEmailInput() {
        report("auth_email_verification_email_input", null);
    }

    public static void reportAuthEmailVerificationAgreeLaw() {
        report("auth_email_verification_agree_law", null);
    }

    public static void reportAuthEmailVerificationCodeHelp() {
        report("auth_email_verification_code_help", null);
    }

    public static void reportAuthEmailVerificationEmailPop() {
        report("auth_email_verification_email_pop", null);
    }

    public static void reportAuthEmailVerificationCode() {
        report("auth_email_verification_code", null);
    }

    public static void reportAuthEmailVerificationSendCode() {
        report("auth_email_verification_send_code", null);
    }

    public static void reportAuthEmailVerificationCompleteButton() {
        report("auth_email_verification_complete_button", null);
    }

    /**
     * Accepts Map<String, ?>, unlike the page methods, so values of any type can be passed without
     * casting.
     */
    public static void reportAuthEmailVerificationPopTwo(Map<String, ?> params) {
        report("auth_email_verification_pop_two", params);
    }
}

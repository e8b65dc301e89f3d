/*
 * Static input checks: email format validation and a masked display form of an email.
 */
package com.privoza.login.self;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入规则校验
 */
public class RegRuleChecker {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean checkEmailFormat(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 脱敏显示邮箱: 保留用户名前两位和域名(ab***@mail.com)
     */
    public static String encryptedDisplay(String target, String type) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        int at = target.indexOf('@');
        return at > 0 ? target.substring(0, Math.min(2, at)) + "***" + target.substring(at) : target;
    }
}

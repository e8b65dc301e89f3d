package com.privoza.login.self;

import android.text.TextUtils;

import com.privoza.login.base.PlatformConstants;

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
     * 脱敏显示: 邮箱保留用户名前两位和域名(ab***@mail.com), 其他保留前三后二位
     */
    public static String encryptedDisplay(String target, String type) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        if (PlatformConstants.SafetyBind.BINDTYPE_EMAIL.equals(type)) {
            int at = target.indexOf('@');
            if (at > 0) {
                return target.substring(0, Math.min(2, at)) + "***" + target.substring(at);
            }
        }
        if (target.length() <= 5) {
            return target;
        }
        return target.substring(0, 3) + "***" + target.substring(target.length() - 2);
    }
}

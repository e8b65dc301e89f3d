/*
 * Defines the integer codes for the login modes: default is 0, the login screen is 1 and an
 * account switch is 2.
 */
package com.privoza.login.utils;

public class LoginMethodUtils {
    /** 默认登录模式 */
    public static final int defaultLoginType = 0;

    /** 登录界面 */
    public static final int loginType = 1;

    /** 切换账号 */
    public static final int changeAccountType = 2;

    private LoginMethodUtils() {}
}

/*
 * Keeps the ordered login modes in one static list that all callers share. The setter replaces the
 * whole list under a lock, and the getter returns an unmodifiable snapshot.
 */
package com.cyrelia.common.data.bean;

import com.cyrelia.common.base.LoginType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 登录样式配置: 登录框显示的登录方式, 由 SqLoginStyleParser 从 style_config.login_style 解析
 */
public class SqLoginStyleBean {

    private static final List<LoginType> sLoginTypes = new ArrayList<>();

    public static void setLoginTypeList(List<LoginType> loginTypes) {
        synchronized (sLoginTypes) {
            sLoginTypes.clear();
            // clear and addAll run under one lock, so a reader sees either the old list or the new
            // one, never a mix.
            sLoginTypes.addAll(loginTypes);
        }
    }

    /**
     * 配置的顺序, 只含本 SDK 支持的登录方式
     */
    public static List<LoginType> getLoginTypeList() {
        synchronized (sLoginTypes) {
            // The snapshot is frozen: later setLoginTypeList calls do not change a list that was
            // already handed out.
            return Collections.unmodifiableList(new ArrayList<>(sLoginTypes));
        }
    }
}

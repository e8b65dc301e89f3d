/*
 * Singleton that stores the before-login announcements taken from activation data. parse rebuilds
 * the list under the object lock, and getBeforeLogin returns a copy under the same lock, so
 * readers never see a half-built list.
 */
package com.cyrelia.common.data.bean;

import com.cyrelia.popup.PopupHttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录前公告: 激活数据的 before_login: [{"title", "desc", "opt_type"}], opt_type 2 表示不能关闭
 */
public class SqAnnouncementBean {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SqAnnouncementBean sInstance;

    private final List<PopupHttpHelper.PopupBean> mBeforeLogin = new ArrayList<>();

    private SqAnnouncementBean() {
    }

    public static SqAnnouncementBean getInstance() {
        if (sInstance == null) {
            synchronized (SqAnnouncementBean.class) {
                if (sInstance == null) {
                    sInstance = new SqAnnouncementBean();
                }
            }
        }
        return sInstance;
    }

    /**
     * 每次激活重新解析, 没有 before_login 时清空
     */
    public synchronized void parse(JSONObject data) {
        // Clearing first means stale announcements disappear even when data is null or has no
        // before_login array.
        mBeforeLogin.clear();
        JSONArray array = data == null ? null : data.optJSONArray("before_login");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Array entries that are not objects are skipped. A missing title or desc becomes ""
            // and a missing opt_type becomes 0, so the fourth argument is true for every opt_type
            // except 2.
            if (item != null) {
                // 与 PreInitHttpHelper 的公告相同的字段
                mBeforeLogin.add(new PopupHttpHelper.PopupBean(2, item.optString("title", ""),
                        item.optString("desc", ""), item.optInt("opt_type", 0) != 2, false));
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate it while a new parse runs.
     */
    public synchronized List<PopupHttpHelper.PopupBean> getBeforeLogin() {
        return new ArrayList<>(mBeforeLogin);
    }
}

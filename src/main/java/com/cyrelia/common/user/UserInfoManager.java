/*
 * Process-wide singleton for login state. The current user and role live in memory, and
 * getCurrentUser hides the user while mRamEnable is false. The last logged-in user is kept as
 * UserInfo JSON in private SharedPreferences for auto-login. Preference access needs the
 * application context from SQContextWrapper; without it, writes are skipped and reads return null.
 */
package com.cyrelia.common.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;

import org.json.JSONObject;

/**
 * 当前登录用户(内存), 上次登录用户(本地保存, 自动登录用) 和当前角色
 */
public class UserInfoManager {

    private static final String SP_FILE = "sq_user_info";
    private static final String KEY_LAST_USER = "last_user";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserInfoManager sInstance;

    private UserInfo mCurrentUser;
    private RoleInfoBean mCurrentRole;
    /**
     * 关闭时内存里的用户不可用(视为未登录), 初始化时打开
     */
    private boolean mRamEnable;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (UserInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new UserInfoManager();
                }
            }
        }
        return sInstance;
    }

    public void setRamEnable(boolean enable) {
        mRamEnable = enable;
    }

    /**
     * 登录或切换账号成功: 设为当前用户并记为上次登录用户, 角色清空
     */
    public void setCurrentUser(UserInfo user) {
        SqLogUtil.i("UserInfoManager 当前用户 " + user);
        mCurrentUser = user;
        // Clearing the role keeps a role set for the previous user from being reported for the new
        // one.
        mCurrentRole = null;
        SharedPreferences sp = sp();
        // A null user still clears the in-memory user and role but leaves the saved last user as
        // it was.
        if (sp != null && user != null) {
            sp.edit().putString(KEY_LAST_USER, user.toJson().toString()).apply();
        }
    }

    public UserInfo getCurrentUser() {
        // mRamEnable starts false, so this returns null even after setCurrentUser until
        // setRamEnable(true) is called. isLogin follows it.
        return mRamEnable ? mCurrentUser : null;
    }

    public boolean isLogin() {
        return getCurrentUser() != null;
    }

    /**
     * Only memory is cleared. The saved last user is removed only by clearLastUser.
     */
    public void clearCurrentUser() {
        mCurrentUser = null;
        mCurrentRole = null;
    }

    /**
     * 登出: 清除当前用户和角色, 上次登录用户保留
     */
    public void logout() {
        SqLogUtil.i("UserInfoManager 登出 " + mCurrentUser);
        clearCurrentUser();
    }

    /**
     * 上次登录的用户, 没有时返回 null
     */
    public UserInfo getLastUser() {
        SharedPreferences sp = sp();
        if (sp == null) {
            return null;
        }
        try {
            String json = sp.getString(KEY_LAST_USER, null);
            // Malformed JSON, or an entry with no uid, gives null instead of an exception.
            return json == null ? null : UserInfo.parse(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public void clearLastUser() {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().remove(KEY_LAST_USER).apply();
        }
    }

    public void setCurrentRoleInfo(RoleInfoBean roleInfo) {
        // roleLogin sets this. setCurrentUser, clearCurrentUser and logout reset it to null.
        mCurrentRole = roleInfo;
    }

    public RoleInfoBean getCurrentRoleInfo() {
        return mCurrentRole;
    }

    private SharedPreferences sp() {
        Context context = SQContextWrapper.getApplicationContext();
        // Returns null until SQContextWrapper.init has stored a context.
        return context == null ? null : context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
    }
}

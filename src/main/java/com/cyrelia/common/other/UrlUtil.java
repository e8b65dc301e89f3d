/*
 * Builds SDK web page URLs by appending query parameters taken from the asset config, SDK version,
 * locale, current user and current role; constructUrlParam does the appending and skips null
 * values.
 */
package com.cyrelia.common.other;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.bean.SqWanConfigBean;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.common.util.SqLanguageUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK 网页链接参数
 */
public class UrlUtil {
    /**
     * 给 SDK 网页加上游戏、语言、用户和当前角色参数(不含 token)
     */
    public static String constructWebUrlParam(Context context, String url) {
        // LinkedHashMap keeps parameters in insertion order, so the order of the query string is
        // fixed.
        Map<String, String> params = new LinkedHashMap<>();
        SqWanConfigBean config = SqSdkCommonDataRam.getInstance().getSqWanConfig();
        if (config != null) {
            params.put("gid", config.getGameId());
            params.put("pid", config.getPartner());
        }
        SqInfoBean sqInfo = SqSdkCommonDataRam.getInstance().getSqInfo();
        if (sqInfo != null) {
            params.put("sversion", sqInfo.sdkVersion);
        }
        if (context != null) {
            params.put("locale", SqLanguageUtil.getLanguageAndCountry(context));
        }
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        if (user != null) {
            // A put may store null, for example a user without a uid; such entries are dropped
            // when the query is appended.
            params.put("uid", user.getUid());
        }
        RoleInfoBean role = UserInfoManager.getInstance().getCurrentRoleInfo();
        if (role != null) {
            params.put("server_id", role.getServerId());
            params.put("server_name", role.getServerName());
            params.put("role_id", role.getRoleId());
            params.put("role_name", role.getRoleName());
            // The numeric level is turned into text, and the other role fields are passed through
            // as returned.
            params.put("role_level", String.valueOf(role.getRoleLevel()));
        }
        return constructUrlParam(url, params);
    }

    /**
     * 把参数追加到链接后面, 空值跳过
     */
    public static String constructUrlParam(String url, Map<String, String> params) {
        // An empty or null url, or no params, returns the input unchanged.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        // appendQueryParameter URL-encodes each pair and keeps any existing query; for example,
        // a?x=1 plus gid 7 gives a?x=1&gid=7.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}

/*
 * Wraps the three direct-message share calls to the platform backend: fetch the list of share
 * targets, fetch share content for one chosen target code, and report a completed share. The list
 * and content calls both send the game spot plus the role id, role name, server id and server name
 * of a role. When the caller passes no role, that role is UserInfoManager's current one. The share
 * number in the content response is the only value the report call sends besides a fixed tag, so a
 * report can only follow a content request.
 */
package com.cyrelia.share;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.common.user.UserInfoManager;

import java.util.List;

/**
 * 分享Http请求
 */
public final class ShareHttpHelper {
    private static final String TAG = "【Share Http】";

    /**
     * Private so the class holds only static helpers and is never instantiated.
     */
    private ShareHttpHelper() {
    }

    // region 分享平台列表

    /**
     * 获取分享目标列表
     */
    public static void requestShareList(String gameSpot, SqHttpCallback<ShareListBean> callback) {
        // The role is resolved at call time, so a list requested before any role is set ends in
        // the null-role guard below.
        requestShareList(gameSpot, UserInfoManager.getInstance().getCurrentRoleInfo(), callback);
    }

    /**
     * 获取分享目标列表
     */
    public static void requestShareList(String gameSpot, RoleInfoBean roleInfo, SqHttpCallback<ShareListBean> callback) {
        // Each guard logs and returns without calling the callback, so the caller gets neither a
        // success nor an error signal for empty input.
        if (TextUtils.isEmpty(gameSpot)) {
            SqLogUtil.w(TAG + "gameSpot为空, 忽略分享列表请求");
            return;
        }

        if (roleInfo == null) {
            SqLogUtil.w(TAG + "未设置角色信息, 忽略分享列表请求");
            return;
        }

        SqRequest.of(UrlSqPlatform.URL_DM_SHARE_LIST)
                .addParam("game_spot", gameSpot)
                .addParam("drid", roleInfo.getRoleId())
                .addParam("drname", roleInfo.getRoleName())
                .addParam("dsid", roleInfo.getServerId())
                .addParam("dsname", roleInfo.getServerName())
                .post(callback, ShareListBean.class);
    }

    /**
     * 分享目标列表响应内容
     */
    public static class ShareListBean {
        /**
         * Gson leaves this list null when the response has no dm_plats field.
         */
        @SerializedName("dm_plats")
        public List<SharePlatformBean> dmPlats;
    }

    /**
     * 分享平台信息
     */
    public static class SharePlatformBean {
        /**
         * The dm_code value here matches the dm_code parameter that requestShareContent sends.
         */
        @SerializedName("dm_name")
        public String name;
        @SerializedName("dm_code")
        public String code;
    }

    // endregion

    // region 分享内容请求

    /**
     * 获取分享内容
     */
    public static void requestShareContent(String gameSpot, String dmCode, SqHttpCallback<ShareContentBean> callback) {
        requestShareContent(gameSpot, dmCode, UserInfoManager.getInstance().getCurrentRoleInfo(), callback);
    }

    /**
     * 获取分享内容
     */
    public static void requestShareContent(String gameSpot, String dmCode, RoleInfoBean roleInfo, SqHttpCallback<ShareContentBean> callback) {
        if (TextUtils.isEmpty(gameSpot)) {
            SqLogUtil.w(TAG + "gameSpot为空, 忽略私讯内容请求");
            return;
        }

        // dmCode names one target from the list response; an empty code stops the request like the
        // other guards.
        if (TextUtils.isEmpty(dmCode)) {
            SqLogUtil.w(TAG + "dmCode为空, 忽略私讯内容请求");
            return;
        }

        if (roleInfo == null) {
            SqLogUtil.w(TAG + "未设置角色信息, 忽略私讯内容请求");
            return;
        }

        SqRequest.of(UrlSqPlatform.URL_DM_SHARE_CONTENT)
                .addParam("game_spot", gameSpot)
                .addParam("dm_code", dmCode)
                .addParam("drid", roleInfo.getRoleId())
                .addParam("drname", roleInfo.getRoleName())
                .addParam("dsid", roleInfo.getServerId())
                .addParam("dsname", roleInfo.getServerName())
                .post(callback, ShareContentBean.class);
    }

    /**
     * 分享内容响应内容
     */
    public static class ShareContentBean {
        /**
         * shareNo is the value requestShareReport needs later; shareText is the text handed to the
         * share.
         */
        @SerializedName("dm_share_no")
        public String shareNo;
        @SerializedName("dm_share_text")
        public String shareText;
    }

    // endregion

    // region 通知分享成功

    /**
     * 通知分享成功
     */
    public static void requestShareReport(String shareNo, SqHttpCallback<Void> callback) {
        // An empty share number means there is nothing to report, and the callback is not called.
        if (TextUtils.isEmpty(shareNo)) {
            SqLogUtil.w(TAG + "shareNo为空, 忽略私讯分享上报");
            return;
        }

        // Unlike the other two calls, this one sends no role fields, only a fixed event tag and
        // the share number, and expects a Void result.
        SqRequest.of(UrlSqPlatform.URL_DM_SHARE_REPORT)
                .addParam("event_tag", "dmshare_complete")
                .addParam("dm_share_no", shareNo)
                .skipResponseVerify()
                .post(callback, Void.class);
    }

    // endregion
}

/*
 * Posts the M-layer activation request and spreads the "game" section of the reply across many
 * global config singletons, then reports the outcome through ActiveListener. Each of the three
 * callback paths, parse success, server error and request error, ends in one call to the listener.
 * Parsing failures are caught, reported to BuglessAction together with the raw response JSON, and
 * turned into an HTTP parse error. All parsed values are written into shared static or singleton
 * state, including the API host and the account deletion URL, and nothing is undone when a later
 * step fails.
 */
package com.cyrelia.function.init.business;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.VolleyError;
import com.cyrelia.common.data.bean.IAAConfigBean;
import com.cyrelia.common.data.bean.ShareInterfaceConfigBean;
import com.cyrelia.common.data.bean.SqAgeAppropriateBean;
import com.cyrelia.common.data.bean.SqAntiAddictionBean;
import com.cyrelia.common.data.bean.SqCustomerConfigBean;
import com.cyrelia.common.data.bean.SqGameHallBean;
import com.cyrelia.common.data.bean.SqGppConfigBean;
import com.cyrelia.common.data.bean.SqIapConfigBean;
import com.cyrelia.common.data.bean.SqLoginStyleBean;
import com.cyrelia.common.data.bean.SqMoreServiceStyleBean;
import com.cyrelia.common.data.bean.SqPermissionConfigBean;
import com.cyrelia.common.data.bean.SqPgsSwitchBean;
import com.cyrelia.common.data.bean.SqPrivacyConfigBean;
import com.cyrelia.common.data.bean.SqPushProtocolBean;
import com.cyrelia.common.data.bean.SqSwitchBean;
import com.cyrelia.common.data.bean.SqThirdLoginPassBean;
import com.cyrelia.common.data.bean.SqTouchConfigBean;
import com.cyrelia.common.data.bean.SqUpdateConfigBean;
import com.cyrelia.common.data.parser.SqLoginStyleParser;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.BuglessActionType;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.error.RequestException;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.function.init.SqInitError;

import org.json.JSONObject;

/**
 * M层激活
 */
class MActiveHelper {
    private static final String TAG = "【Init M】";

    /**
     * Receives the activation result; the callbacks below call it without a null check, so callers
     * of active must pass a non-null listener.
     */
    public interface ActiveListener {
        void onActiveSuccess(SqUpdateConfigBean version);
        void onActiveFail(SqInitError error);
    }

    /**
     * Returns at once; the result arrives later through the listener from the HTTP callback.
     */
    void active(final ActiveListener listener) {
        SqLogUtil.d(TAG + "m层激活");

        SqRequest.of(UrlSqPlatform.URL_M_INIT)
                .post(new SqHttpCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject objData) {
                        // Stays null unless parsing throws, and this alone picks which listener
                        // method is called.
                        SqInitError error = null;
                        // 版本信息
                        SqUpdateConfigBean sqVersion = null;
                        try {
                            // The API host is updated before the game section is read, so it keeps
                            // the new value even if a later step throws.
                            UrlSqPlatform.updateUrlWhenActive(objData.optString("api"));

                            // A missing or non-object "game" field skips all config parsing, yet
                            // the activation still counts as a success.
                            JSONObject gameObj = objData.optJSONObject("game");
                            if (gameObj != null) {
                                // 游戏样式配置
                                checkStyleConfig(gameObj);
                                // 绑定弹窗
                                checkBindPopupConfig(gameObj);
                                // 权限配置
                                checkPermissionConfig(gameObj);
                                // 隐私协议配置
                                checkPrivacyConfig(gameObj);
                                // PGS配置
                                checkPgsSwitch(gameObj);
                                // 注销配置
                                checkCancelConfig(gameObj);
                                // 谷歌积分墙配置
                                checkGPPConfig(gameObj);
                                // Naver游戏大厅配置
                                checkNaverConfig(gameObj);
                                // 三方登录跳过配置
                                checkThirdLoginPassConfig(gameObj);
                                // 开关配置
                                checkSwitchConfig(gameObj);
                                // 支付相关配置
                                SqIapConfigBean.getInstance().parse(gameObj);
                                // 年龄适龄配置
                                SqAgeAppropriateBean.getInstance().parse(gameObj);
                                // 推送协议配置
                                SqPushProtocolBean.getInstance().parse(gameObj);
                                // 版本信息
                                sqVersion = parseUpdateConfig(gameObj);
                                // 触点配置
                                SqTouchConfigBean.getInstance().parseTouchConfig(gameObj);
                                // 防沉迷配置
                                SqAntiAddictionBean.getInstance().parse(gameObj);
                                // 客服配置
                                SqCustomerConfigBean.getInstance().parse(gameObj);
                                // IAA相关配置
                                IAAConfigBean.getInstance().parse(gameObj);
                                // 第三方分享配置
                                ShareInterfaceConfigBean.getInstance().parse(gameObj);
                            }
                        } catch (Exception e) {
                            error = SqInitError.httpParseError(SqInitError.ERROR_HTTP_M, e);
                            // The whole response JSON goes with the exception report to help
                            // locate the field that failed.
                            BuglessAction.reportCatchException(e, objData.toString(), BuglessActionType.M_INIT);
                        }

                        if (error == null) {
                            SqLogUtil.i(TAG + "m层激活成功");
                            listener.onActiveSuccess(sqVersion);
                        } else {
                            SqLogUtil.e(TAG + "m层激活失败, " + error);
                            listener.onActiveFail(error);
                        }
                    }

                    @Override
                    public void onServerError(int code, String message) {
                        SqLogUtil.e(TAG + "m层激活失败, " + wrapStr(code, message));
                        // A new RequestException is created here so that the code and message are
                        // reported through the same exception path.
                        BuglessAction.reportCatchException(new RequestException(), wrapStr(code, message), BuglessActionType.M_INIT);
                        listener.onActiveFail(SqInitError.httpRespError(SqInitError.ERROR_HTTP_M, code, message));
                    }

                    @Override
                    public void onRequestError(int errorCode, String showingError, VolleyError error) {
                        SqLogUtil.e(TAG + "m层激活异常, " + showingError);
                        BuglessAction.reportCatchException(error, showingError, BuglessActionType.M_INIT);
                        // Unlike the server error path, this passes the VolleyError itself into
                        // the init error.
                        listener.onActiveFail(SqInitError.httpReqError(SqInitError.ERROR_HTTP_M, error));
                    }
                });

    }

    private SqUpdateConfigBean parseUpdateConfig(JSONObject objData) {
        // optJSONObject yields null when "upgrade_config" is absent or not an object, and that
        // null is handed to the parser unchanged.
        return SqUpdateConfigBean.parse(objData.optJSONObject("upgrade_config"));
    }

    private void checkPgsSwitch(JSONObject objGame) {
        final JSONObject pgsTag = objGame.optJSONObject("pgs_switch");
        SqPgsSwitchBean.parse(pgsTag);

        // The raw object is logged even when it is null.
        SqLogUtil.d("PGS配置: " + pgsTag);
    }


    private void checkCancelConfig(JSONObject objGame) {
        JSONObject cancelConfig = objGame.optJSONObject("cancel_config");
        // Without cancel_config the deletion URL keeps whatever value it already had.
        if (cancelConfig == null) {
            return;
        }

        String cancelAccountUrl = cancelConfig.optString("cancel_website_url");
        // An empty URL is ignored as well, so only a non-empty value overwrites the global
        // deletion address.
        if (!TextUtils.isEmpty(cancelAccountUrl)) {
            // 激活接口返回非空, 更新注销地址
            UrlSqPlatform.URL_ACCOUNT_DELETE = cancelAccountUrl;
        }
    }

    private void checkStyleConfig(JSONObject objGame) {
        JSONObject objStyle = objGame.optJSONObject("style_config");
        if (objStyle != null) {
            //登录配置
            SqLoginStyleParser.parse(objStyle);

            // 更多服务
            SqMoreServiceStyleBean.parse(objStyle);
        }

        // These logs run even when style_config is absent, showing whatever lists were already
        // held.
        SqLogUtil.d("登录配置 " + SqLoginStyleBean.getLoginTypeList());
        SqLogUtil.d("更多服务配置 " + SqMoreServiceStyleBean.getMoreServiceTypeList());
    }

    /**
     * 检查Google积分墙配置
     */
    private void checkGPPConfig(JSONObject objGame) {
        // The parser receives null when the key is missing, so its own handling decides what
        // happens in that case.
        SqGppConfigBean.getInstance().parse(objGame.optJSONObject("google_points_config"));
    }

    /**
     * 检测Naver游戏大厅配置
     */
    private void checkNaverConfig(JSONObject objGame) {
        SqGameHallBean.getInstance().parse(objGame.optJSONObject("naver_game_config"));
    }

    /**
     * 三方登录跳过配置
     */
    private void checkThirdLoginPassConfig(JSONObject objGame) {
        SqThirdLoginPassBean.getInstance().parse(objGame.optJSONObject("third_party_login_bypass"));
    }

    private void checkPermissionConfig(JSONObject objGame) {
        // Gets the whole game object rather than a sub-object, so the parser reads its own keys.
        SqPermissionConfigBean.getInstance().parse(objGame);

        SqLogUtil.d("权限配置 :" + SqPermissionConfigBean.getInstance().getPermissions());
    }

    private void checkPrivacyConfig(JSONObject objGame) {
        SqPrivacyConfigBean.getInstance().parse(objGame);

        SqLogUtil.d("隐私协议配置 :" + SqPrivacyConfigBean.getInstance().getPopupStyle());
    }

    /**
     * 绑定弹窗检测
     */
    private void checkBindPopupConfig(JSONObject objGame) {
    }

    /**
     * 检测开关配置
     */
    private void checkSwitchConfig(JSONObject objGame) {
        // Like the permission and privacy configs, this parser reads from the whole game object.
        SqSwitchBean.getInstance().parse(objGame);
    }

    private boolean isFirstInstall() {
        return SpUtils.getInstance().getBoolean("sq_prefs_sea", "FIRST_OPEN_GAME", false);
    }
}

/*
 * Base for channels. It supplies event tracking, a report agent for role and game events, web page
 * and customer service opening, sharing, ads, achievements, the game hall, the exit dialog,
 * language setting and mostly empty lifecycle hooks. Feature calls find their activity through
 * SqAtyRef and log or fail the callback when none is available. The login user comes from
 * UserInfoManager, and the app config from SqSdkCommonDataRam.
 */
package com.cyrelia.function.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.sq.hwsocial.platform.achievement.GoogleAchievement;
import com.sq.hwsocial.platform.achievement.IAchievement;
import com.sq.hwsocial.platform.gamestats.GoogleGameStats;
import com.sq.hwsocial.platform.hall.SqGameHallManager;
import com.sq.hwsocial.platform.review.GoogleReview;
import com.sq.hwsocial.platform.review.IReview;
import com.sq.hwsocial.platform.share.IShare;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.VolleyError;
import com.cyrelia.age.AgeFloatManager;
import com.cyrelia.common.R;
import com.cyrelia.common.api.SqSimpleInternalCallback;
import com.cyrelia.common.constants.SqShareError;
import com.cyrelia.common.customer.CustomerWebOpener;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqWanConfigBean;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.common.report.EventReporter;
import com.cyrelia.common.ui.activity.FullWebActivity;
import com.cyrelia.common.user.IUserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.common.util.SqAtyRef;
import com.cyrelia.language.MultiLanguages;
import com.cyrelia.login.LoginResultListener;
import com.cyrelia.media.ad.IAdvertisement;
import com.cyrelia.media.ad.SqAdvertisement;
import com.cyrelia.share.SqShareManager;
import com.privoza.login.auth.DealAuthManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 渠道的通用实现: 上报, 网页, 客服, 退出弹窗, 分享, 广告, 成就, 游戏大厅, 生命周期
 * 激活, 登录, 支付由具体渠道实现
 */
public abstract class BaseChannel implements IChannel {
    protected static final String TAG = "【Channel】";

    /**
     * 渠道是否激活成功
     */
    protected boolean mHasInit;

    /**
     * 登录结果监听
     */
    protected LoginResultListener mLoginResultListener;

    /**
     * One agent per channel instance. It maps each role or game call to a fixed report event name.
     */
    private final InternalSdkAgent mSdkAgent = new ReportSdkAgent();

    @Override
    public void setLoginResultListener(LoginResultListener loginResultListener) {
        mLoginResultListener = loginResultListener;
    }

    @Override
    public InternalSdkAgent getSdkAgent() {
        return mSdkAgent;
    }

    @Override
    public IUserInfo getUser() {
        // This is null while UserInfoManager's memory is disabled, even after a login.
        return UserInfoManager.getInstance().getCurrentUser();
    }

    @Override
    public String getUserId() {
        IUserInfo user = getUser();
        return user == null ? null : user.getUid();
    }

    /**
     * Empty when the SDK config has not been loaded. Otherwise it holds pid, gid and refer.
     */
    @Override
    public Bundle getAppConfig() {
        Bundle bundle = new Bundle();
        SqWanConfigBean config = SqSdkCommonDataRam.getInstance().getSqWanConfig();
        if (config != null) {
            bundle.putString("pid", config.getPartner());
            bundle.putString("gid", config.getGameId());
            bundle.putString("refer", config.getRefer());
        }
        return bundle;
    }

    // ==================== 上报 ====================

    @Override
    public void track(String eventName, String screenName, Map<String, Object> params) {
        // Copies the caller's map so adding screen_name does not change it. A screen_name already
        // in params is replaced when screenName is not empty.
        Map<String, Object> data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
        if (!TextUtils.isEmpty(screenName)) {
            data.put("screen_name", screenName);
        }
        EventReporter.getInstance().report(eventName, data);
    }

    /**
     * 角色和游戏事件上报到平台
     */
    private static class ReportSdkAgent implements InternalSdkAgent {

        /**
         * Flattens the role into the report keys. A null role throws here.
         */
        private static Map<String, Object> roleParams(RoleInfoBean role) {
            Map<String, Object> params = new HashMap<>();
            params.put("server_id", role.getServerId());
            params.put("server_name", role.getServerName());
            params.put("role_id", role.getRoleId());
            params.put("role_name", role.getRoleName());
            params.put("role_level", role.getRoleLevel());
            params.put("role_balance", role.getRoleBalance());
            params.put("party_name", role.getPartyName());
            params.put("vip_level", role.getVipLevel());
            params.put("role_create_time", role.getRoleCreateTime());
            params.put("role_level_up_time", role.getRoleLevelUpTime());
            return params;
        }

        private static void report(String event) {
            EventReporter.getInstance().report(event);
        }

        private static void report(String event, RoleInfoBean role) {
            EventReporter.getInstance().report(event, roleParams(role));
        }

        @Override
        public void roleCreated(RoleInfoBean roleInfo) {
            report("role_create", roleInfo);
        }

        @Override
        public void roleLevelUp(RoleInfoBean roleInfo) {
            report("role_upgrade", roleInfo);
        }

        @Override
        public void roleLogout(RoleInfoBean roleInfo) {
            report("role_logout", roleInfo);
        }

        /**
         * Stores the role as current before reporting "role_login", then passes it to
         * DealAuthManager.handleAntiVerification.
         */
        @Override
        public void roleLogin(RoleInfoBean roleInfo) {
            // 当前角色, 分享/客服/防沉迷等使用
            UserInfoManager.getInstance().setCurrentRoleInfo(roleInfo);
            report("role_login", roleInfo);
            DealAuthManager.Companion.getInstance().handleAntiVerification(roleInfo);
        }

        @Override
        public void gameInit() {
            report("game_init");
        }

        @Override
        public void gameServerPage() {
            report("game_server_succ");
        }

        @Override
        public void gameRolePage() {
            report("game_role_page");
        }

        @Override
        public void gameEnterGame() {
            report("game_enter_game");
        }

        @Override
        public void gameSplashScreenStart() {
            report("game_splash_screen_start");
        }

        @Override
        public void gameSplashScreenSuccess() {
            report("game_splash_screen_succ");
        }

        @Override
        public void gameHotfixStart() {
            report("game_hotfix_start");
        }

        @Override
        public void gameHotfixSuccess() {
            report("game_hotfix_succ");
        }

        @Override
        public void gameInitSuccess() {
            report("game_init_succ");
        }

        @Override
        public void completeTutorial(RoleInfoBean roleInfo) {
            report("tutorial_completion", roleInfo);
        }

        /**
         * The event name and params go to the reporter as given, with no role fields added.
         */
        @Override
        public void customEvent(String eventName, Map<String, Object> params) {
            EventReporter.getInstance().report(eventName, params);
        }
    }

    // ==================== 功能 ====================

    @Override
    public void openActionWebView(String url) {
        // SqAtyRef may fall back to the activity saved at init. A missing activity or empty URL is
        // only logged.
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            SqLogUtil.e(TAG + "无法打开网页: " + url);
            return;
        }
        FullWebActivity.startPage(activity, url);
    }

    @Override
    public void openCustomService() {
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity == null) {
            SqLogUtil.e(TAG + "无法打开客服");
            return;
        }
        CustomerWebOpener.openCustomerService(activity);
    }

    @Override
    public void share(String platform, ShareContentType shareContentType, IShareMedia shareMedia, IShare.Callback responseListener) {
        // With no activity the share fails at once through onError with SqShareError.UNKNOWN, so
        // callers still get a result.
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity == null) {
            SqLogUtil.e(TAG + "无法分享: 没有Activity");
            if (responseListener != null) {
                responseListener.onError(platform, SqShareError.UNKNOWN, "no activity");
            }
            return;
        }
        SqShareManager.getInstance().share(activity, platform, shareContentType, shareMedia, responseListener);
    }

    @Override
    public void showRewardedAd(Activity activity, Bundle extraData, IAdvertisement.ShowCallback listener) {
        // The activity is passed through as given, not taken from SqAtyRef.
        SqAdvertisement.getInstance().showRewardedAd(activity, extraData, listener);
    }

    @Override
    public <T> void callDynamicFunction(String key, Map<String, Object> params, SqSimpleInternalCallback<T> callback) {
        // Posts the key and params, serialized as one JSON string, to the dynamic API. Null params
        // are sent as "{}".
        SqRequest.of(UrlSqPlatform.URL_DYNAMIC_API)
                .addParam("function_key", key)
                .addParam("params", new JSONObject(params == null ? new HashMap<>() : params).toString())
                .post(new SqHttpCallback<JSONObject>() {
                    // data is passed on with an unchecked cast, so callers should use JSONObject
                    // as T.
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(JSONObject data) {
                        // 结果为服务端返回的 data(JSONObject)
                        callback.onSuccess((T) data);
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        callback.onFailed(code, msg);
                    }

                    // Request errors are reported with the same onFailed call as server errors.
                    // The VolleyError itself is not passed on.
                    @Override
                    public void onRequestError(int code, String msg, VolleyError error) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    @Override
    public void performFeature(Activity activity, String key, Map<String, Object> params, SqSimpleInternalCallback<Bundle> callback) {
        // Only these two keys are supported. Any other key fails with code -1.
        if ("AGE_APPROPRIATE_CONFIG".equals(key)) {
            AgeFloatManager.getInstance().getCpConfig(callback);
        } else if ("SHOW_AGE_APPROPRIATE".equals(key)) {
            AgeFloatManager.getInstance().showTip(activity, callback);
        } else {
            SqLogUtil.e(TAG + "不支持的feature: " + key);
            if (callback != null) {
                callback.onFailed(-1, "unsupported feature " + key);
            }
        }
    }

    @Override
    public void showGameHallHome(Activity activity) {
        // The game hall and the Google services calls below delegate with the given activity.
        SqGameHallManager.getInstance().showHome(activity);
    }

    @Override
    public void showGameHallBanner(Activity activity) {
        SqGameHallManager.getInstance().showBanner(activity);
    }

    @Override
    public void showGameHallBoard(Activity activity, int type) {
        SqGameHallManager.getInstance().showBoard(activity, type);
    }

    @Override
    public void reportGameStatsEvent(Activity activity, String eventName, Map<String, Object> params) {
        GoogleGameStats.getInstance().reportEvent(activity, eventName, params);
    }

    @Override
    public void reportGameStatsProgress(Activity activity, Object progress) {
        GoogleGameStats.getInstance().reportProgress(activity, progress);
    }

    @Override
    public void unlockAchievement(Activity activity, String achievementId) {
        GoogleAchievement.getInstance().unlock(activity, achievementId);
    }

    @Override
    public void unlockIncrementAchievement(Activity activity, String achievementId, int steps) {
        GoogleAchievement.getInstance().increment(activity, achievementId, steps);
    }

    @Override
    public void showAchievement(Activity activity, IAchievement.ShowAchievementCallback callback) {
        GoogleAchievement.getInstance().showAchievement(activity, callback);
    }

    @Override
    public void startAppReview(Activity activity, IReview.ReviewCallback callback) {
        GoogleReview.getInstance().startAppReview(activity, callback);
    }

    /**
     * 退出弹窗: 退出 -> onSuccess, 结束游戏界面; 取消 -> onFailed
     */
    @Override
    public void showExitDialog(SqSimpleInternalCallback<Bundle> callback) {
        // A missing or finishing activity fails the callback with -1 and shows nothing.
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            SqLogUtil.e(TAG + "无法显示退出弹窗");
            if (callback != null) {
                callback.onFailed(-1, "no activity");
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sy37_exit_title)
                .setMessage(R.string.sy37_exit_message)
                .setPositiveButton(R.string.sy37_exit_confirm, (dialog, which) -> {
                    // onSuccess runs before the activity is finished, so the callback still sees a
                    // live activity.
                    if (callback != null) {
                        callback.onSuccess(new Bundle());
                    }
                    activity.finish();
                })
                .setNegativeButton(R.string.sy37_exit_cancel, (dialog, which) -> {
                    if (callback != null) {
                        // Cancel reports code 1000. Back cannot dismiss the dialog, so the buttons
                        // are the only way out.
                        callback.onFailed(1000, "cancel");
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public boolean setSdkLanguage(Locale locale) {
        // Uses the tracked activity, which may be null.
        return MultiLanguages.setAppLanguage(SqAtyRef.getInstance().getActivity(), locale);
    }

    // ==================== 生命周期 ====================

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only share results are forwarded from onActivityResult.
        SqShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public Context attachBaseContext(Context context) {
        // Wraps the base context so resources follow the SDK language.
        return MultiLanguages.attach(context);
    }

    @Override
    public void onDestroyed(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Empty here; back presses are left to each channel.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}

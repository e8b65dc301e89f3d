/*
 * Gives the whole process one entry point that forwards every IPlatform call to a single delegate.
 * The delegate is obtained once from PlatformFactory when getInstance first builds the instance,
 * and its class name is logged. From then on each method passes its arguments straight through and
 * returns the delegate's result unchanged, adding no checks, threading or state of its own.
 * Deprecated overloads forward to the matching deprecated overloads on the delegate, so old and
 * new signatures behave however the delegate defines them.
 */
package com.cyrelia.platform37;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.hwsocial.platform.achievement.IAchievement;
import com.sq.tool.logger.SQLog;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.data.share.SharePlatformType;
import com.cyrelia.function.channel.SdkAgent;
import com.cyrelia.platform37.common.SqAppConfig;
import com.cyrelia.platform37.pay.SqProductDetail;
import com.cyrelia.platform37.user.SqUserInfo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Platform 代理实现类
 *
 * <p>作为 SDK 的统一入口，内部委托给 PlatformFactory 创建的具体实现。
 */
public class Platform implements IPlatform {
    /**
     * volatile ensures that a thread reading this field outside the lock in getInstance sees a
     * fully constructed Platform, not one whose delegate field is not yet set.
     */
    private static volatile Platform sInstance;

    /**
     * Set once in the constructor and final, so the implementation cannot change for the rest of
     * the process.
     */
    private final IPlatform mDelegate;

    public static Platform getInstance() {
        // Double-checked locking: this unlocked read skips synchronisation after the first
        // creation, and the second check inside the lock stops two threads that both saw null from
        // each building a Platform and calling the factory twice.
        if (sInstance == null) {
            synchronized (Platform.class) {
                if (sInstance == null) {
                    sInstance = new Platform();
                }
            }
        }
        return sInstance;
    }

    private Platform() {
        // The factory runs on whichever thread first calls getInstance, while it holds the class
        // lock. The delegate is dereferenced right after for logging, so a null from the factory
        // makes construction throw.
        mDelegate = PlatformFactory.getInstance().createPlatform();
        SQLog.i("【Platform】使用实例: " + mDelegate.getClass().getSimpleName());
    }

    // ==================== 初始化 ====================

    @Override
    public void init(Activity activity, String appKey, SqResultListener listener) {
        // Arguments pass through untouched, including nulls; any validation or callback handling
        // belongs to the delegate.
        mDelegate.init(activity, appKey, listener);
    }

    // ==================== 登录/账号 ====================

    @Override
    public void login() {
        mDelegate.login();
    }

    @Override
    public void changeAccount() {
        mDelegate.changeAccount();
    }

    @Override
    public void manageAccount() {
        mDelegate.manageAccount();
    }

    // ==================== 支付 ====================

    @Override
    public void pay(SqPayBean payBean) {
        // The SqPayBean is handed over as-is, and any conversion to channel-specific payment data
        // happens in the delegate.
        mDelegate.pay(payBean);
    }

    // ==================== 埋点 ====================

    @Override
    public void track(String eventName, String screenName, Map<String, Object> params) {
        // Tracking goes to the same delegate as every other call, so it only reaches a backend if
        // that delegate sends it on.
        mDelegate.track(eventName, screenName, params);
    }

    // ==================== 游戏统计上报 ====================

    @Override
    public void reportGameStatsEvent(String eventName, Map<String, Object> params) {
        mDelegate.reportGameStatsEvent(eventName, params);
    }

    @Override
    public void reportGameStatsProgress(Object progressObject) {
        mDelegate.reportGameStatsProgress(progressObject);
    }

    // ==================== 已废弃接口 ====================

    @Override
    @Deprecated
    public void reportRoleInfo(RoleInfoBean roleBean, int state) {
        // Deprecated calls are not redirected to a newer reporting API here; the delegate's own
        // deprecated method receives them.
        mDelegate.reportRoleInfo(roleBean, state);
    }

    @Override
    public void openActionWebView(String url) {
        mDelegate.openActionWebView(url);
    }

    @Override
    public void openCustomService() {
        mDelegate.openCustomService();
    }

    @Override
    @Deprecated
    public void reportGameEvent(boolean mustLbs, String eventValue, RoleInfoBean roleBean, String customerParam) {
        mDelegate.reportGameEvent(mustLbs, eventValue, roleBean, customerParam);
    }

    // ==================== 其他 ====================

    @Override
    public void update() {
        mDelegate.update();
    }

    @Override
    public void showExitDialog(ExitCallback callback) {
        // The ExitCallback is passed on unchanged, so whether it is invoked, and when, depends
        // entirely on the delegate.
        mDelegate.showExitDialog(callback);
    }

    // ==================== 分享 ====================

    @Override
    public void share(SharePlatformType appId, ShareContentType shareContentLinkType,
                      IShareMedia mediaObject, SqResultListener callback) {
        // Overload resolution picks the delegate's SharePlatformType version, so the deprecated
        // path is not converted to the String variant here.
        mDelegate.share(appId, shareContentLinkType, mediaObject, callback);
    }

    @Override
    public void share(String appId, ShareContentType shareContentLinkType,
                      IShareMedia mediaObject, SqResultListener callback) {
        mDelegate.share(appId, shareContentLinkType, mediaObject, callback);
    }

    // ==================== 广告 ====================

    @Override
    public void showRewardedAd(Activity activity, Bundle params, SqResultListener callback) {
        mDelegate.showRewardedAd(activity, params, callback);
    }

    // ==================== 用户信息 ====================

    @Override
    public String getUserId() {
        // Not cached: each call asks the delegate, so the value follows whatever the delegate
        // currently reports.
        return mDelegate.getUserId();
    }

    @Override
    public SqUserInfo getUserInfo() {
        return mDelegate.getUserInfo();
    }

    // ==================== 扩展调用 ====================

    @Override
    public <T> void callDynamicFunction(String methodName, Map<String, Object> params, SqSimpleCallback<T> callback) {
        // The generic type T is carried through to the delegate unchanged; this class does no
        // casting of results.
        mDelegate.callDynamicFunction(methodName, params, callback);
    }

    @Override
    public void performFeature(Activity activity, PerformFeature.PerformFeatureType type,
                               Map<String, Object> params, @Nullable SqSimpleCallback<Bundle> callback) {
        mDelegate.performFeature(activity, type, params, callback);
    }

    @Override
    public SdkAgent getSdkAgent() {
        // Not cached; whether repeated calls return the same agent depends on the delegate.
        return mDelegate.getSdkAgent();
    }

    @Override
    public void showGameHallHome() {
        mDelegate.showGameHallHome();
    }

    @Override
    public void showGameHallBanner() {
        mDelegate.showGameHallBanner();
    }

    @Override
    public void showGameHallBoard(int type) {
        // The type value is forwarded without range checking.
        mDelegate.showGameHallBoard(type);
    }

    @Override
    public void unlockAchievement(Activity activity, String achievementId) {
        mDelegate.unlockAchievement(activity, achievementId);
    }

    @Override
    public void unlockIncrementAchievement(Activity activity, String achievementId, int incrementValue) {
        mDelegate.unlockIncrementAchievement(activity, achievementId, incrementValue);
    }

    @Override
    public void showAchievement(Activity activity, IAchievement.ShowAchievementCallback callback) {
        mDelegate.showAchievement(activity, callback);
    }

    @Override
    public void startAppReview(Activity activity, SqResultListener listener) {
        mDelegate.startAppReview(activity, listener);
    }

    @Override
    public void queryProductDetails(List<String> productIds, @NonNull SqSimpleCallback<Map<String, SqProductDetail>> callback) {
        mDelegate.queryProductDetails(productIds, callback);
    }

    @Override
    public SqAppConfig getAppConfig() {
        return mDelegate.getAppConfig();
    }

    // ==================== 生命周期方法 ====================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This deprecated form has no Activity; it goes to the delegate's deprecated overload
        // instead of being mapped onto the Activity version.
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mDelegate.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public Context attachBaseContext(Context context) {
        // The result must be the context the Activity attaches, because the delegate may return a
        // replacement; attaching the original instead would drop it.
        return mDelegate.attachBaseContext(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Deprecated form without an Activity, forwarded to the matching delegate overload.
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mDelegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        mDelegate.onNewIntent(activity, newIntent);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // Deprecated Intent-only form, forwarded to the matching delegate overload rather than to
        // onNewIntent(Activity, Intent).
        mDelegate.onNewIntent(newIntent);
    }

    @Override
    public void onRestart() {
        // Deprecated form without an Activity; forwarded unchanged.
        mDelegate.onRestart();
    }

    @Override
    public void onRestart(Activity activity) {
        mDelegate.onRestart(activity);
    }

    @Override
    public void onBackPressed() {
        mDelegate.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        mDelegate.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mDelegate.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public boolean setSdkLanguage(@NonNull Locale locale) {
        // @NonNull here is an annotation only; no check runs before forwarding, and the delegate's
        // boolean says whether the language was applied.
        return mDelegate.setSdkLanguage(locale);
    }
}

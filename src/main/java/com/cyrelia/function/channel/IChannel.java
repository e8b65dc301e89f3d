/*
 * Declares what a channel implementation must provide to the SDK: setup and initialisation,
 * account actions, store payment, sharing, rewarded ads, game-hall screens, achievements, app
 * review, product queries, event tracking, and the Activity lifecycle callbacks it is handed. Most
 * asynchronous results come back through a callback or listener argument on the call itself. A few
 * getters return values directly: the user, the user id, the app config, the event agent and the
 * language result.
 */
package com.cyrelia.function.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sq.hwsocial.platform.achievement.IAchievement;
import com.sq.hwsocial.platform.review.IReview;
import com.sq.hwsocial.platform.share.IShare;
import com.cyrelia.common.api.SqSimpleInternalCallback;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.user.IUserInfo;
import com.cyrelia.function.init.SdkInitListener;
import com.cyrelia.iap.IapContext;
import com.cyrelia.iap.base.IPayWay;
import com.cyrelia.iap.base.Iap;
import com.cyrelia.iap.base.PayInfoModel;
import com.cyrelia.login.LoginResultListener;
import com.cyrelia.media.ad.IAdvertisement;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 渠道接口, DefaultPlatform 把研发的调用和 Activity 生命周期交给它
 */
public interface IChannel {

    void onCreate(Activity activity, Bundle bundle);

    /**
     * The outcome is reported through the listener's onInitSuccess or onInitFail, and a failure
     * carries an SqInitError.
     */
    void init(Activity activity, SdkInitListener listener);

    /**
     * login, changeAccount and manageAccount take no callback of their own; a LoginResultListener
     * is registered separately through setLoginResultListener.
     */
    void login();

    void changeAccount();

    void manageAccount();

    /**
     * The IapContext travels with the payment and is handed back in the PayCallback.
     * SqSdkPayManager.pay has this same parameter list and fills the pay type and moid into that
     * context.
     */
    void pay(Activity activity, IapContext pay, PayInfoModel payInfoModel, IPayWay.PayCallback callback);

    /**
     * SdkAgentImpl wraps the agent returned here to build the game-facing SdkAgent, so every game
     * event report ends up on this object.
     */
    InternalSdkAgent getSdkAgent();

    void openActionWebView(String url);

    void openCustomService();

    void reportGameStatsEvent(Activity activity, String eventName, Map<String, Object> params);

    void reportGameStatsProgress(Activity activity, Object progress);

    void share(String platform, ShareContentType shareContentType, IShareMedia shareMedia, IShare.Callback responseListener);

    void showRewardedAd(Activity activity, Bundle extraData, IAdvertisement.ShowCallback listener);

    <T> void callDynamicFunction(String key, Map<String, Object> params, SqSimpleInternalCallback<T> callback);

    void performFeature(Activity activity, String key, Map<String, Object> params, SqSimpleInternalCallback<Bundle> callback);

    void showGameHallHome(Activity activity);

    void showGameHallBanner(Activity activity);

    void showGameHallBoard(Activity activity, int type);

    void unlockAchievement(Activity activity, String achievementId);

    void unlockIncrementAchievement(Activity activity, String achievementId, int steps);

    void showAchievement(Activity activity, IAchievement.ShowAchievementCallback callback);

    void startAppReview(Activity activity, IReview.ReviewCallback callback);

    /**
     * SqSdkPayManager.getGameProductDetails takes the same parameter types and keys its result map
     * by product id.
     */
    void queryProductDetails(List<String> ids, SqSimpleInternalCallback<Map<String, Iap.Product>> callback);

    void showExitDialog(SqSimpleInternalCallback<Bundle> callback);

    IUserInfo getUser();

    String getUserId();

    /**
     * @return keys "pid", "gid", "refer"
     */
    Bundle getAppConfig();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    /**
     * Unlike the other lifecycle hooks, this one returns a Context, which lets an implementation
     * hand back a wrapped context instead of the one passed in.
     */
    Context attachBaseContext(Context context);

    void onDestroyed(Activity activity);

    void onRestart(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void track(String eventName, String screenName, Map<String, Object> params);

    void setLoginResultListener(LoginResultListener loginResultListener);

    boolean setSdkLanguage(Locale locale);
}

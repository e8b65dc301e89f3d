/*
 * Implements the channel contract with no working back end behind it. Most operations write an
 * error under the tag and then either stop or report failure, with code -1, through the callback
 * they were given, so flows waiting on init, pay, share, ads, dynamic functions, features, review
 * or product queries still get an answer. Lifecycle hooks, tracking and statistics events do
 * nothing, user lookups return null, and the exit dialog reports success so an exit flow can carry
 * on. No state is kept between calls.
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
import com.sq.hwsocial.platform.review.IReview;
import com.sq.hwsocial.platform.share.IShare;
import com.sq.tool.logger.SQLog;
import com.cyrelia.common.api.SqSimpleInternalCallback;
import com.cyrelia.common.constants.SqShareError;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.user.IUserInfo;
import com.cyrelia.function.channel.IChannel;
import com.cyrelia.function.channel.InternalSdkAgent;
import com.cyrelia.function.init.SdkInitListener;
import com.cyrelia.function.init.SqInitError;
import com.cyrelia.iap.IapContext;
import com.cyrelia.iap.PayType;
import com.cyrelia.iap.SqPayError;
import com.cyrelia.iap.base.IPayWay;
import com.cyrelia.iap.base.Iap;
import com.cyrelia.iap.base.PayInfoModel;
import com.cyrelia.login.LoginResultListener;
import com.cyrelia.media.ad.IAdvertisement;

import java.util.List;
import java.util.Locale;
import java.util.Map;

class FakeChannel implements IChannel {

    /**
     * Prepended to every log message in this class so its lines can be told apart in the shared
     * log.
     */
    private static final String TAG = "【FakeChannel】";

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
    }

    @Override
    public void init(Activity activity, SdkInitListener listener) {
        SQLog.e(TAG + "无法初始化");
        // Failure is reported synchronously on the calling thread before init returns, with -1 as
        // both codes. The listener is not null-checked, so callers must pass one.
        listener.onInitFail(new SqInitError(-1, "Fake Channel", -1, "Fake Channel"));
    }

    @Override
    public void login() {
        // Only logs; no result is ever delivered, and setLoginResultListener below discards its
        // listener, so a caller waiting for a login callback will not get one.
        SQLog.e(TAG + "无法登录");
    }

    @Override
    public void changeAccount() {
        SQLog.e(TAG + "无法切换账号");
    }

    @Override
    public void manageAccount() {
        SQLog.e(TAG + "无法管理账号");
    }

    @Override
    public void pay(Activity activity, IapContext pay, PayInfoModel payInfoModel, IPayWay.PayCallback callback) {
        SQLog.e(TAG + "无法支付");
        // The pay type is written onto the context before the callback runs, so a failure handler
        // that reads the context sees INLINE and not whatever type it carried before.
        pay.setPayType(PayType.INLINE);
        // The same IapContext goes back with the error, and the callback is not null-checked.
        callback.onFailed(pay, new SqPayError(-1, "Fake Channel", -1, "Fake Channel"));
    }

    @Override
    public InternalSdkAgent getSdkAgent() {
        // Builds a new anonymous agent on every call, so two calls never return the same object.
        // Every event method is empty, so role, game-stage, tutorial and custom events are dropped
        // without logging.
        return new InternalSdkAgent() {
            @Override
            public void roleCreated(@NonNull RoleInfoBean roleInfo) {
            }

            @Override
            public void roleLevelUp(@NonNull RoleInfoBean roleInfo) {
            }

            @Override
            public void roleLogout(@NonNull RoleInfoBean roleInfo) {
            }

            @Override
            public void roleLogin(@NonNull RoleInfoBean roleInfo) {
            }

            @Override
            public void gameInit() {
            }

            @Override
            public void gameServerPage() {
            }

            @Override
            public void gameRolePage() {
            }

            @Override
            public void gameEnterGame() {
            }

            @Override
            public void gameSplashScreenStart() {
            }

            @Override
            public void gameSplashScreenSuccess() {
            }

            @Override
            public void gameHotfixStart() {
            }

            @Override
            public void gameHotfixSuccess() {
            }

            @Override
            public void gameInitSuccess() {
            }

            @Override
            public void completeTutorial(@NonNull RoleInfoBean roleInfo) {
            }

            @Override
            public void customEvent(@NonNull String eventName, @NonNull Map<String, Object> params) {
            }
        };
    }

    @Override
    public void openActionWebView(String url) {
        // The URL is only written to the log; no page is opened.
        SQLog.e(TAG + "无法打开网页: " + url);
    }

    @Override
    public void openCustomService() {
        SQLog.e(TAG + "无法打开客服");
    }

    @Override
    public void reportGameStatsEvent(Activity activity, String eventName, @Nullable Map<String, Object> params) {
        SQLog.e(TAG + "无法上报Game Stats事件: " + eventName);
    }

    @Override
    public void reportGameStatsProgress(Activity activity, Object progress) {
        SQLog.e(TAG + "无法上报Game Stats进度");
    }

    @Override
    public void share(@NonNull String platform, @NonNull ShareContentType shareContentType, @NonNull IShareMedia shareMedia, @Nullable IShare.Callback responseListener) {
        SQLog.e(TAG + "无法分享");
        // The listener is optional, so failure is reported only when one is given, echoing the
        // requested platform with SqShareError.UNKNOWN.
        if (responseListener != null) {
            responseListener.onError(platform, SqShareError.UNKNOWN, "Fake Channel");
        }
    }

    @Override
    public void showRewardedAd(Activity activity, @Nullable Bundle extraData, @Nullable IAdvertisement.ShowCallback listener) {
        SQLog.e(TAG + "无法展示广告");
        if (listener != null) {
            // Ad failures go to the listener only when one is present, with code -1.
            listener.onError("Fake", -1, "Fake Channel");
        }
    }

    @Override
    public <T> void callDynamicFunction(@NonNull String key, @NonNull Map<String, Object> params, @NonNull SqSimpleInternalCallback<T> callback) {
        // The params map is written through string concatenation, so its toString output appears
        // in the log.
        SQLog.e(TAG + "无法调用动态方法: " + key + ", " + params);
        // Reports failure right away; the callback is @NonNull and not checked.
        callback.onFailed(-1, "Fake");
    }

    @Override
    public void performFeature(Activity activity, @NonNull String key, @NonNull Map<String, Object> params, @Nullable SqSimpleInternalCallback<Bundle> callback) {
        SQLog.e(TAG + "无法调用feature方法: " + key + ", " + params);
        // Unlike callDynamicFunction, the callback here is optional and guarded.
        if (callback != null) {
            callback.onFailed(-1, "Fake");
        }
    }

    @Override
    public void showGameHallHome(Activity activity) {
        SQLog.e(TAG + "无法展示游戏大厅");
    }

    @Override
    public void showGameHallBanner(Activity activity) {
        SQLog.e(TAG + "无法展示Hall banner");
    }

    @Override
    public void showGameHallBoard(Activity activity, int type) {
        SQLog.e(TAG + "无法展示Hall Board");
    }

    @Override
    public void unlockAchievement(Activity activity, String achievementId) {
        SQLog.e(TAG + "无法解锁成就");
    }

    @Override
    public void unlockIncrementAchievement(Activity activity, String achievementId, int steps) {
        SQLog.e(TAG + "无法解锁成就");
    }

    @Override
    public void showAchievement(Activity activity, IAchievement.ShowAchievementCallback callback) {
        // Only logs; the achievement callback is not invoked, so a caller waiting on it gets no
        // answer.
        SQLog.e(TAG + "无法展示成就");
    }

    @Override
    public void startAppReview(Activity activity, IReview.ReviewCallback callback) {
        SQLog.e(TAG + "无法触发评价");
        // The review callback is optional; when present it receives code -1.
        if (callback != null) {
            callback.onError("Fake", -1, "Fake Channel");
        }
    }

    @Override
    public void queryProductDetails(List<String> ids, @NonNull SqSimpleInternalCallback<Map<String, Iap.Product>> callback) {
        SQLog.e(TAG + "无法查询商品详情");
        // Fails without reading ids, so a null, empty or filled list all get the same error.
        callback.onFailed(-1, "Fake Channel");
    }

    @Override
    public void showExitDialog(@Nullable SqSimpleInternalCallback<Bundle> callback) {
        // The only callback in this class that reports success: an empty Bundle is delivered so an
        // exit flow can continue. Nothing happens when the callback is null.
        if (callback != null) {
            callback.onSuccess(new Bundle());
        }
    }

    @Nullable
    @Override
    public IUserInfo getUser() {
        // No user is ever available; callers must handle null.
        return null;
    }

    @Nullable
    @Override
    public String getUserId() {
        // Returns null, matching getUser.
        return null;
    }

    @Override
    public Bundle getAppConfig() {
        // Returns a new empty Bundle on each call, so readers see no keys and changes made to it
        // are not kept.
        return new Bundle();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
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
        // Hands back the same context, so the activity attaches its own base context unchanged.
        return context;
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

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void track(@NonNull String eventName, @Nullable String screenName, @Nullable Map<String, Object> params) {
    }

    @Override
    public void setLoginResultListener(LoginResultListener loginResultListener) {
    }

    @Override
    public boolean setSdkLanguage(@NonNull Locale locale) {
        // false tells the caller the language was not applied.
        return false;
    }
}

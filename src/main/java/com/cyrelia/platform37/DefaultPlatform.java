/*
 * Implements the platform facade that a game calls by delegating nearly every request to one
 * IChannel, chosen at construction as the first registered channel plugin, else SeaChannel, else
 * FakeChannel if that fails. init stores the caller's Activity and listener, then initSelf waits
 * for a dev value, runs PlatformInit and, only after it succeeds, initialises the channel. Channel
 * outcomes flow back through mListener4Sdk to the listener given to init as (requestType, retCode,
 * Bundle). Most UI-facing methods first re-post themselves to the main thread, and several are
 * gated on mContext being set or on isInitSucc.
 */
package com.cyrelia.platform37;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sq.diagnostic.assistant.DiagnosticAssistant;
import com.sq.hwsocial.platform.achievement.IAchievement;
import com.sq.hwsocial.platform.review.IReview;
import com.sq.hwsocial.platform.share.IShare;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.ThreadHelper;
import com.sq.tool.logger.SQLog;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.api.SqSimpleInternalCallback;
import com.cyrelia.common.constants.BundleConstants;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.data.share.SharePlatformType;
import com.cyrelia.common.report.EventReporter;
import com.cyrelia.common.report.InitReporter;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.user.IUserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.common.util.SQContextWrapper;
import com.cyrelia.common.util.SqAppFlagUtil;
import com.cyrelia.common.util.SqAtyRef;
import com.cyrelia.common.util.SqBundleUtil;
import com.cyrelia.common.util.SqResUtilEx;
import com.cyrelia.function.channel.IChannel;
import com.cyrelia.function.channel.SdkAgent;
import com.cyrelia.function.channel.SdkAgentImpl;
import com.cyrelia.function.init.InitRepo;
import com.cyrelia.function.init.SdkInitListener;
import com.cyrelia.function.init.SqInitError;
import com.cyrelia.function.init.business.PlatformInit;
import com.cyrelia.iap.IapContext;
import com.cyrelia.iap.SqPayError;
import com.cyrelia.iap.base.IPayWay;
import com.cyrelia.iap.base.Iap;
import com.cyrelia.iap.base.PayInfoModel;
import com.cyrelia.iap.base.report.PayReporter;
import com.cyrelia.login.LoginResultListener;
import com.cyrelia.media.ad.IAdvertisement;
import com.cyrelia.platform37.common.SqAppConfig;
import com.cyrelia.platform37.model.ModelConverter;
import com.cyrelia.platform37.pay.SqProductDetail;
import com.cyrelia.platform37.user.SqUserInfo;
import com.cyrelia.plugin.PluginManager;
import com.cyrelia.popup.SqPopupManager;
import com.privoza.official.R;
import com.privoza.official.SeaChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the state that ties the calls together: mContext and mListener4CP are set by init,
 * isInitSucc is set by the init callbacks, and all other work is forwarded to mChannel.
 */
public class DefaultPlatform implements IPlatform {
    public static final String TAG = "【Platform】";

    /**
     * 渠道
     */
    private final IChannel mChannel;

    /**
     * 当前Context
     */
    private Context mContext;

    /**
     * CP的结果监听器
     */
    private SqResultListener mListener4CP;
    /**
     * CP结果监听器代理
     */
    private final SqResultListener mListener4Sdk = new SqResultListener() {
        // Every SDK-level result passes through here. If init has not yet supplied a listener, the
        // result is only logged at error level and is dropped, so results produced before init are
        // never redelivered.
        @Override
        public void onResult(int requestType, int retCode, Bundle data) {
            if (mListener4CP != null) {
                SqLogUtil.d(TAG + "回调, code=" + requestType + ", state=" + retCode);
                // 注意这里把SDK的回调结果透传给了CP
                mListener4CP.onResult(requestType, retCode, data);
            } else {
                SqLogUtil.e(TAG + "无法回调, code=" + requestType + ", state=" + retCode);
            }
        }
    };

    /**
     * 上次付费时间, 在需要防重的时候使用
     */
    private long mLastPayTimestamp;

    /**
     * 主功能Activity
     */
    private Class<? extends Activity> mMainAtyClass;

    /**
     * 是否激活完成
     */
    private boolean isInitSucc;

    /**
     * Sdk代理
     */
    private final SdkAgent mSdkAgent;

    /**
     * Package-private, so instances are created only from within this package. Picks the channel
     * once and keeps it for the object's lifetime.
     */
    DefaultPlatform() {
        IChannel channel;
        // 检查是否有渠道插件
        List<IChannel> channelList = PluginManager.getInstance().getPlugins(IChannel.class);
        // Only the first plugin is used. An empty list or a null first entry falls through to the
        // default channel.
        if (!channelList.isEmpty() && channelList.get(0) != null) {
            channel = channelList.get(0);
            SqLogUtil.i(TAG + "使用插件渠道: " + channel.getClass().getSimpleName());
        } else {
            // 如果没有渠道插件, 使用默认渠道
            try {
                channel = new SeaChannel();
                SqLogUtil.i(TAG + "使用默认渠道: " + channel.getClass().getSimpleName());
            } catch (Throwable e) {
                SqLogUtil.e(TAG + "创建默认渠道失败, 请检查插件和渠道", e);
                channel = new FakeChannel();
            }
        }
        mChannel = channel;

        // The channel's own agent is wrapped once. getSdkAgent always returns this same wrapper.
        mSdkAgent = new SdkAgentImpl(mChannel.getSdkAgent());

        Context appContext = SQContextWrapper.getApplicationContext();
        // mActivityLifecycleCallbacks is already assigned here even though it is declared below,
        // because Java runs every field initializer before the constructor body. If the
        // application context is not an Application, lifecycle forwarding to the channel is not
        // set up and the problem is only logged.
        if (appContext instanceof Application) {
            Application application = (Application) appContext;
            application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        } else {
            SQLog.e(TAG + "无法监听Activity生命周期: " + appContext);
        }
    }

    /**
     * 把Activity的生命周期传给渠道
     */
    private final Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            SqLogUtil.v("onCreated " + activity);
            mChannel.onCreate(activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            SqLogUtil.v("onStarted " + activity);
            mChannel.onStart(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            SqLogUtil.v("onResumed " + activity);
            mChannel.onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            SqLogUtil.v("onPaused " + activity);
            mChannel.onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            SqLogUtil.v("onStopped " + activity);
            mChannel.onStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            SqLogUtil.v("onSaveInstanceState " + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The class recorded by init is compared so that destruction of the game's main
            // Activity is logged at error level. Every other Activity is logged at verbose level
            // together with mContext. The channel is notified in both cases.
            if (activity.getClass().equals(mMainAtyClass)) {
                SqLogUtil.e("onDestroyed " + activity);
            } else {
                SqLogUtil.v("onDestroyed " + activity + ", cur=" + mContext);
            }
            mChannel.onDestroyed(activity);
        }
    };

    /**
     * Two-stage activation. Stage one is PlatformInit and stage two is mChannel.init. Either
     * failure goes to handleInitFail. Both flags are cleared at entry, so a call that is still
     * waiting or in progress never reports success left over from an earlier run.
     */
    private void initSelf() {
        isInitSucc = false;
        SqAppFlagUtil.saveActiveSucc(false);
        // While no dev value exists, this method re-posts itself every 1000 ms with no retry
        // limit. Nothing further happens until DevManager returns a non-empty value.
        if (TextUtils.isEmpty(DevManager.getDev())) {
            SqLogUtil.w(TAG + "dev为空，延后执行初始化接口");
            ThreadHelper.getInstance().postThreadDelayed(this::initSelf, 1000L);
            return;
        }
        SqLogUtil.d(TAG + "dev存在，执行平台初始化");
        InitReporter.reportSdkInit();
        new PlatformInit().init(new SdkInitListener() {
            @Override
            public void onInitFail(SqInitError e) {
                SQLog.i(TAG + "平台激活失败, " + e);
                handleInitFail(e);
            }

            @Override
            public void onInitSuccess() {
                SQLog.i(TAG + "平台激活成功, 走渠道激活");
                // mContext is cast to Activity. This relies on init having stored the Activity
                // before initSelf was first called.
                InitRepo.getInstance().onPlatformInitSuccess((Activity) mContext);

                // The login listener is installed before the channel is initialised, so any login
                // result the channel raises during or after its init reaches the game.
                mChannel.setLoginResultListener(new LoginResultListener() {
                    // Maps channel login event types to the request codes sent to the game. For
                    // example, a successful CHANGE_ACCOUNT becomes onResult(3, 0, data) and a
                    // failed LOGIN becomes onResult(1, 1, data). Any type not listed yields -1.
                    private int codeOf(Type type) {
                        switch (type) {
                            case LOGIN:
                                return 1;
                            case CHANGE_ACCOUNT:
                                return 3;
                            case MANAGE_ACCOUNT_CONNECT:
                                return 8;
                            case ACCOUNT_LOGOUT:
                                return 5;
                            case CLOSE_DIALOG:
                                return 1000;
                            default:
                                break;
                        }
                        return -1;
                    }

                    @Override
                    public void onSuccess(Type type, Bundle data) {
                        // The shared user state is logged out only if a user is currently logged
                        // in, so a repeated logout event does not call logout() twice.
                        if (type == Type.ACCOUNT_LOGOUT
                                && UserInfoManager.getInstance().isLogin()) {
                            // 登出时处理统一的Logout
                            UserInfoManager.getInstance().logout();
                        }
                        mListener4Sdk.onResult(codeOf(type), 0, data);
                    }

                    @Override
                    public void onFailed(Type type, Bundle data) {
                        mListener4Sdk.onResult(codeOf(type), 1, data);
                    }
                });

                // 激活渠道
                mChannel.init((Activity) mContext, new SdkInitListener() {
                    // Only after the channel also succeeds is the SDK treated as initialised. The
                    // flags, reports, repository, popup, diagnostics and plugin notifications run
                    // first, and the game receives requestType 0 with retCode 0 last, carrying a
                    // bundle built from PlatformInit's update config.
                    @Override
                    public void onInitSuccess() {
                        SQLog.i(TAG + "渠道激活成功");
                        isInitSucc = true;
                        SqAppFlagUtil.saveIfFirstOpen();
                        SqAppFlagUtil.saveActiveSucc(true);
                        InitReporter.reportSdkInitSuccess();
                        InitRepo.getInstance().onInitSuccess((Activity) mContext);
                        SqPopupManager.getInstance().checkActive();
                        DiagnosticAssistant.logRetrieval();
                        PluginManager.getInstance().onInitSuccess();
                        mListener4Sdk.onResult(0, 0, SqBundleUtil.bundleInit4Cp(PlatformInit.getUpdateConfig()));
                    }

                    @Override
                    public void onInitFail(SqInitError e) {
                        SQLog.e(TAG + "渠道激活失败: " + e);
                        handleInitFail(e);
                    }
                });
            }
        });
    }

    /**
     * Shared failure path for both stages. It clears the success flags, shows a toast that stays
     * on screen ending in "[code/originCode]", so code 5 with originCode 100 shows "[5/100]", then
     * reports and logs. Last, it sends the game requestType 0 with retCode 1 and a bundle of the
     * original message and both codes.
     */
    private void handleInitFail(SqInitError e) {
        SqLogUtil.e(TAG + "激活失败, " + e);
        isInitSucc = false;
        SqAppFlagUtil.saveActiveSucc(false);
        ToastView.showPersistently(SqResUtilEx.getStringById(
                R.string.sy37_str_init_failed) + "[" + e.code + "/" + e.originCode + "]");
        InitReporter.reportSdkInitFail(e);
        DiagnosticAssistant.logRetrieval();
        Bundle data = SqBundleUtil.bundleError4Cp(e.originMsg,
                e.code, e.originCode);
        mListener4Sdk.onResult(0, 1, data);
    }

    // ==================== 实现接口 ====================

    @Override
    public void init(Activity activity, String appKey,
                     SqResultListener listener) {
        SqLogUtil.i(TAG + "研发调用初始化");
        // The Activity class, the context wrapper and mContext are all set before initSelf. The
        // init callbacks later cast mContext to Activity, and onActivityDestroyed compares against
        // this class.
        mMainAtyClass = activity.getClass();
        SQContextWrapper.init(activity);
        mContext = activity;

        // The listener must be stored before initSelf, otherwise the init result would be dropped
        // by mListener4Sdk.
        mListener4CP = listener;
        SqSdkCommonDataRam.getInstance().saveAppKey(appKey);

        EventReporter.getInstance().report("game_init_invoke");

        InitRepo.getInstance().onInit(activity);
        PluginManager.getInstance().onInit(activity);
        initSelf();
    }

    /**
     * If called from a background thread, this re-posts itself to the main thread and returns at
     * once. Nothing happens if init was never called. Before activation completes, only a tip
     * toast is shown and the channel is not asked to log in.
     */
    @Override
    public void login() {
        if (!isUIThread()) {
            // 在子线程调用登录
            ThreadHelper.getInstance().postRunInUiThread(this::login);
            return;
        }
        SqLogUtil.d(TAG + "研发调用登录");
        if (mContext != null) {
            if (isInitSucc) {
                mChannel.login();
            } else {
                ToastView.show(
                        SqResUtilEx.getStringById(R.string.str_sy37_login_tip));
            }
        }
    }


    /**
     * Same main-thread redispatch as login, but this is gated only on mContext, not on isInitSucc.
     */
    @Override
    public void changeAccount() {
        if (!isUIThread()) {
            // 在子线程调用切换账号
            ThreadHelper.getInstance().postRunInUiThread(this::changeAccount);
            return;
        }
        SqLogUtil.d(TAG + "研发调用切换账号");
        if (mContext != null) {
            mChannel.changeAccount();
        }
    }

    @Override
    public void manageAccount() {
        if (!isUIThread()) {
            // 在子线程调用账号管理
            ThreadHelper.getInstance().postRunInUiThread(this::manageAccount);
            return;
        }
        SqLogUtil.d(TAG + "研发调用账号管理");
        if (mContext != null) {
            mChannel.manageAccount();
        }
    }


    /**
     * Starts a purchase. Results reach the game as requestType 2 with retCode 0 for success, 1000
     * for cancel and 1 for failure. Unlike login, this is not gated on isInitSucc.
     */
    @Override
    public void pay(SqPayBean info) {
        if (!isUIThread()) {
            // 在子线程调用支付
            ThreadHelper.getInstance().postRunInUiThread(() -> pay(info));
            return;
        }
        SqLogUtil.d(TAG + "研发调用支付, " + info.toMapString());
        if (mContext == null) {
            SqLogUtil.e(TAG + "Context为空, 无法触发支付");
            return;
        }
        // Duplicate guard based on elapsedRealtime, which is not affected by wall-clock changes.
        // Example: a pay at 10,000 ms sets the timestamp, a call at 11,500 ms gives 1,500 < 2,000
        // and is dropped with only a log line, and a call at 12,100 ms proceeds. A dropped call
        // sends no result to the game.
        if ((SystemClock.elapsedRealtime() - mLastPayTimestamp) < 2000) {
            SqLogUtil.e(TAG + "触发防重点了~重试");
            return;
        }
        final PayInfoModel payInfo = ModelConverter.convert(info);
        // The timestamp is recorded after conversion, so if ModelConverter.convert throws, the
        // next attempt is not blocked by the guard.
        mLastPayTimestamp = SystemClock.elapsedRealtime();
        // One bundle is shared by all three callbacks. It always carries "dext", which is set to
        // an empty string when the extend value is null or empty, so the game can match the result
        // to its order.
        final Bundle retBundle = new Bundle();
        String ext = payInfo.getExtend();
        if (TextUtils.isEmpty(ext)) {
            ext = "";
        }
        retBundle.putString("dext", ext);
        final IapContext payContext = new IapContext("pay");
        payContext.setPayInfo(payInfo);

        PayReporter.reportPayInvoke(payContext, payInfo);

        mChannel.pay((Activity) mContext, payContext, payInfo, new IPayWay.PayCallback() {
            @Override
            public void onSuccess(IapContext context) {
                PayReporter.reportPaySuccess(context, payInfo);
                mListener4Sdk.onResult(2, 0, retBundle);
            }

            @Override
            public void onCancel(IapContext context) {
                PayReporter.reportPayCancel(context, payInfo);
                mListener4Sdk.onResult(2, 1000, retBundle);
            }

            @Override
            public void onFailed(IapContext context, SqPayError error) {
                PayReporter.reportPayFail(context, payInfo, error);
                // Only the failure path adds the error text under the platform error key, so
                // success and cancel bundles hold "dext" alone.
                retBundle.putString(BundleConstants.KeyBundle.KEY_PLATFORM_ERROR_MESSAGE, error.toString());
                mListener4Sdk.onResult(2, 1, retBundle);
            }
        });
    }

    @Override
    public void track(String eventName, String screenName, Map<String, Object> customProperties) {
        if (!isUIThread()) {
            // 在子线程调用track
            ThreadHelper.getInstance().postRunInUiThread(() ->
                    track(eventName, screenName, customProperties));
            return;
        }
        SqLogUtil.d(TAG + "研发调用track " + eventName);
        // Dropped silently if init has not run or if the event name is null or empty. isInitSucc
        // is not checked.
        if (mContext == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        mChannel.track(eventName, screenName, customProperties);
    }

    /**
     * Uses the Activity currently held by SqAtyRef rather than mContext. If there is none, the
     * event is logged as a failure and discarded.
     */
    @Override
    public void reportGameStatsEvent(String eventName, Map<String, Object> customProperties) {
        if (!isUIThread()) {
            SqLogUtil.d(TAG + "reportGameStatsEvent切换到主线程，eventName=" + eventName);
            // 在子线程调用上报
            ThreadHelper.getInstance().postRunInUiThread(() ->
                    reportGameStatsEvent(eventName, customProperties));
            return;
        }
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity == null) {
            SqLogUtil.e(TAG + "上报失败: 当前没有可用Activity");
            return;
        }
        SqLogUtil.d(TAG + "研发调用reportGameStatsEvent，eventName=" + eventName
                + ", properties=" + customProperties);
        mChannel.reportGameStatsEvent(activity, eventName, customProperties);
    }

    /**
     * Same Activity lookup and discard rule as reportGameStatsEvent, applied to a progress value
     * of any type.
     */
    @Override
    public void reportGameStatsProgress(Object currentProgress) {
        if (!isUIThread()) {
            SqLogUtil.d(TAG + "reportGameStatsProgress切换到主线程，currentProgress=" + currentProgress);
            // 在子线程调用上报
            ThreadHelper.getInstance().postRunInUiThread(() ->
                    reportGameStatsProgress(currentProgress));
            return;
        }
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity == null) {
            SqLogUtil.e(TAG + "上报失败: 当前没有可用Activity");
            return;
        }
        SqLogUtil.d(TAG + "研发调用reportGameStatsProgress，currentProgress=" + currentProgress);
        mChannel.reportGameStatsProgress(activity, currentProgress);
    }

    @Override
    @Deprecated
    public void reportRoleInfo(RoleInfoBean info, int type) {
        if (!isUIThread()) {
            // 在子线程调用上报
            ThreadHelper.getInstance().postRunInUiThread(() -> reportRoleInfo(info, type));
            return;
        }
        SqLogUtil.w(TAG + "研发调用角色上报");
        // Maps the numeric type to agent calls: 0 is created, 1 is level up, 2 is login and 3 is
        // logout. Any other value does nothing and logs nothing beyond the warning above.
        if (type == 0) {
            getSdkAgent().roleCreated(info);
        } else if (type == 2) {
            getSdkAgent().roleLogin(info);
        } else if (type == 1) {
            getSdkAgent().roleLevelUp(info);
        } else if (type == 3) {
            getSdkAgent().roleLogout(info);
        }
    }

    /**
     * Not gated on init or on mContext. Only the thread is normalised before the URL is passed on.
     */
    @Override
    public void openActionWebView(String url) {
        if (!isUIThread()) {
            // 在子线程调用webview
            ThreadHelper.getInstance().postRunInUiThread(() -> openActionWebView(url));
            return;
        }
        SqLogUtil.d(TAG + "研发调用webview");
        mChannel.openActionWebView(url);
    }

    @Override
    public void openCustomService() {
        if (!isUIThread()) {
            // 在子线程调用客服
            ThreadHelper.getInstance().postRunInUiThread(this::openCustomService);
            return;
        }
        SqLogUtil.d(TAG + "研发调用客服页面");
        mChannel.openCustomService();
    }

    @Override
    @Deprecated
    public void reportGameEvent(boolean isOversea, String eventName, RoleInfoBean info, String data) {
        if (!isUIThread()) {
            // 在子线程调用上报
            ThreadHelper.getInstance().postRunInUiThread(() -> reportGameEvent(isOversea, eventName, info, data));
            return;
        }
        // A switch on a String throws NullPointerException when eventName is null. Only three
        // names reach the agent. "open_img" and "game_open" are ignored without a log, and every
        // other name is only logged along with data.
        switch (eventName) {
            case "game_init":
                getSdkAgent().gameInit();
                break;
            case "game_init_succ":
                getSdkAgent().gameInitSuccess();
                break;
            case "tutorial_completion":
                getSdkAgent().completeTutorial(info);
                break;
            case "open_img":
            case "game_open":
                break;
            default:
                SqLogUtil.d(TAG + "研发调用上报 " + eventName + ", data=" + data);
                break;
        }
    }

    @Override
    public void update() {
        if (!isUIThread()) {
            // 在子线程调用检查更新
            ThreadHelper.getInstance().postRunInUiThread(this::update);
            return;
        }
        SqLogUtil.d(TAG + "研发调用update");
    }

    /**
     * Only when activation succeeded is the channel's exit dialog shown. Otherwise the callback is
     * never invoked. A channel failure is reported to the game as onCancel, and its error code and
     * message are not passed on.
     */
    @Override
    public void showExitDialog(final ExitCallback callback) {
        if (!isUIThread()) {
            // 在子线程调用退出
            ThreadHelper.getInstance().postRunInUiThread(() -> showExitDialog(callback));
            return;
        }
        SqLogUtil.d(TAG + "研发调用退出游戏");
        if (isInitSucc) {
            mChannel.showExitDialog(new SqSimpleInternalCallback<Bundle>() {
                @Override
                public void onSuccess(Bundle bundle) {
                    SqLogUtil.d(TAG + "回调退出游戏成功");
                    if (callback != null) {
                        callback.onExit(bundle);
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    SqLogUtil.d(TAG + "回调退出游戏失败");
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    @Override
    public void share(SharePlatformType platform, ShareContentType contentType, IShareMedia media, SqResultListener shareListener) {
        // Locale.US keeps lowercasing independent of the device locale, so a constant named
        // ABC_DEF always becomes "abc_def" before the string overload is called.
        String platformName = platform.name().toLowerCase(Locale.US);
        share(platformName, contentType, media, shareListener);
    }

    @Override
    public void share(final String platform, final ShareContentType contentType, final IShareMedia media, final SqResultListener shareListener) {
        // Results go to the listener passed here, not to the init listener, as requestType 4 with
        // retCode 0, 1000 or 1. Calls made before init or before activation succeeds return with
        // no callback at all.
        if (!isUIThread()) {
            // 在子线程调用分享
            ThreadHelper.getInstance().postRunInUiThread(() -> share(platform, contentType, media, shareListener));
            return;
        }
        SqLogUtil.d(TAG + "研发调用分享 " + platform);
        if (mContext == null) {
            return;
        }
        if (!isInitSucc) {
            return;
        }
        mChannel.share(platform, contentType, media, new IShare.Callback() {
            @Override
            public void onSuccess(String platformType) {
                SqLogUtil.d(TAG + "回调分享成功");
                if (shareListener != null) {
                    shareListener.onResult(4, 0,
                            SqBundleUtil.bundleShare4Cp(platformType));
                }
            }

            @Override
            public void onCancel(String platformType) {
                SqLogUtil.d(TAG + "回调分享取消");
                if (shareListener != null) {
                    shareListener.onResult(4, 1000,
                            SqBundleUtil.bundleShare4Cp(platformType));
                }
            }

            // The channel's error code and message are not forwarded. The game receives only the
            // platform type, the same payload as success and cancel.
            @Override
            public void onError(String platformType, int code, String message) {
                SqLogUtil.d(TAG + "回调分享失败");
                if (shareListener != null) {
                    shareListener.onResult(4, 1,
                            SqBundleUtil.bundleShare4Cp(platformType));
                }
            }
        });
    }

    /**
     * Ad results go to the given listener as requestType 6. Nothing is called back if activation
     * has not succeeded. The Activity comes from the caller, not from mContext.
     */
    @Override
    public void showRewardedAd(Activity activity, Bundle param, SqResultListener listener) {
        if (!isUIThread()) {
            // 在子线程调用广告
            ThreadHelper.getInstance().postRunInUiThread(() -> showRewardedAd(activity, param, listener));
            return;
        }
        SqLogUtil.d(TAG + "研发调用激励广告");
        if (!isInitSucc) {
            return;
        }
        mChannel.showRewardedAd(activity, param, new IAdvertisement.ShowCallback() {
            @Override
            public void onCancel(String adUnitId) {
                SqLogUtil.d(TAG + "回调广告取消");
                if (listener != null) {
                    listener.onResult(6, 1000, new Bundle());
                }
            }

            // A success bundle carries the ad name and unit id. Cancel sends an empty bundle, and
            // an error sends "errorCode" and "errorMsg".
            @Override
            public void onSuccess(String adUnitId, String adName) {
                SqLogUtil.d(TAG + "回调广告成功");
                if (listener != null) {
                    final Bundle data = new Bundle();
                    data.putString(BundleConstants.KeyBundle.KEY_PLATFORM_AD_NAME, adName);
                    data.putString(BundleConstants.KeyBundle.KEY_PLATFORM_AD_UNIT_ID, adUnitId);
                    listener.onResult(6, 0, data);
                }
            }

            @Override
            public void onError(String adUnitId, int code, String message) {
                SqLogUtil.d(TAG + "回调广告失败");
                if (listener != null) {
                    final Bundle data = new Bundle();
                    data.putInt("errorCode", code);
                    data.putString("errorMsg", message);
                    listener.onResult(6, 1, data);
                }
            }
        });
    }

    @Override
    public String getUserId() {
        return mChannel.getUserId();
    }

    /**
     * Copies uid, type and token into a new SqUserInfo on each call. Returns null when the channel
     * has no current user.
     */
    @Override
    public SqUserInfo getUserInfo() {
        IUserInfo info = mChannel.getUser();
        if (info != null) {
            return new SqUserInfo(info.getUid(), info.getType(), info.getToken());
        }
        return null;
    }

    /**
     * Runs on the calling thread, with no redispatch, init check or context check. The channel's
     * success or failure is relayed unchanged, and a null callback is tolerated.
     */
    @Override
    public <T> void callDynamicFunction(String functionKey, Map<String, Object> params, SqSimpleCallback<T> callback) {
        SqLogUtil.d(TAG + "研发调用动态方法" + functionKey + ", params=" + params);
        mChannel.callDynamicFunction(functionKey, params, new SqSimpleInternalCallback<T>() {
            @Override
            public void onSuccess(T result) {
                SqLogUtil.d(TAG + "回调动态方法" + functionKey + "成功");
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                SqLogUtil.d(TAG + "回调动态方法" + functionKey + "失败");
                if (callback != null) {
                    callback.onFailed(code, errMsg);
                }
            }
        });
    }

    @Override
    public void performFeature(Activity activity, final PerformFeature.PerformFeatureType featureType, Map<String, Object> params, SqSimpleCallback<Bundle> callback) {
        SqLogUtil.d(TAG + "研发调用performFeature方法" + featureType + ", params=" + params);
        // The feature enum is passed to the channel as its toString() value. The callback relay
        // works the same way as in callDynamicFunction.
        mChannel.performFeature(activity, featureType.toString(), params, new SqSimpleInternalCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle result) {
                SqLogUtil.d(TAG + "回调performFeature方法" + featureType + "成功");
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                SqLogUtil.d(TAG + "回调performFeature方法" + featureType + "失败");
                if (callback != null) {
                    callback.onFailed(code, errMsg);
                }
            }
        });
    }

    @Override
    public SdkAgent getSdkAgent() {
        return mSdkAgent;
    }

    @Override
    public void showGameHallHome() {
        if (!isUIThread()) {
            ThreadHelper.getInstance().postRunInUiThread(this::showGameHallHome);
            return;
        }
        SqLogUtil.d(TAG + "研发调用游戏大厅Home");
        // Passes mContext cast to Activity, which is null if init has not run. isInitSucc is not
        // checked for any of the game hall calls.
        mChannel.showGameHallHome((Activity) mContext);
    }

    @Override
    public void showGameHallBanner() {
        if (!isUIThread()) {
            ThreadHelper.getInstance().postRunInUiThread(this::showGameHallBanner);
            return;
        }
        SqLogUtil.d(TAG + "研发调用游戏大厅Banner");
        mChannel.showGameHallBanner((Activity) mContext);
    }

    @Override
    public void showGameHallBoard(int idBoard) {
        if (!isUIThread()) {
            ThreadHelper.getInstance().postRunInUiThread(() -> showGameHallBoard(idBoard));
            return;
        }
        SqLogUtil.d(TAG + "研发调用游戏大厅Board, id=" + idBoard);
        mChannel.showGameHallBoard((Activity) mContext, idBoard);
    }

    @Override
    public void unlockAchievement(Activity activity, String achievement) {
        if (!isUIThread()) {
            ThreadHelper.getInstance().postRunInUiThread(() -> unlockAchievement(activity, achievement));
            return;
        }
        SqLogUtil.d(TAG + "研发调用解锁成就, achievement=" + achievement);
        mChannel.unlockAchievement(activity, achievement);
    }

    @Override
    public void unlockIncrementAchievement(Activity activity, String achievement, int step) {
        if (!isUIThread()) {
            ThreadHelper.getInstance().postRunInUiThread(() -> unlockIncrementAchievement(activity, achievement, step));
            return;
        }
        SqLogUtil.d(TAG + "研发调用解锁增量成就, achievement=" + achievement);
        mChannel.unlockIncrementAchievement(activity, achievement, step);
    }

    @Override
    public void showAchievement(Activity activity, IAchievement.ShowAchievementCallback callback) {
        if (!isUIThread()) {
            ThreadHelper.getInstance().postRunInUiThread(() -> showAchievement(activity, callback));
            return;
        }
        SqLogUtil.d(TAG + "研发调用展示成就");
        mChannel.showAchievement(activity, callback);
    }

    /**
     * Review results go to the given listener as requestType 7: retCode 0 when done and 1 on
     * error, both with an empty bundle, so the error code and message are discarded.
     */
    @Override
    public void startAppReview(Activity activity, SqResultListener listener) {
        if (!isUIThread()) {
            ThreadHelper.getInstance().postRunInUiThread(() -> startAppReview(activity, listener));
            return;
        }
        SqLogUtil.d(TAG + "研发调用应用内评价");
        mChannel.startAppReview(activity, new IReview.ReviewCallback() {
            @Override
            public void onDone(String name) {
                SqLogUtil.d(TAG + "回调应用内评价完成");
                if (listener != null) {
                    listener.onResult(7, 0, new Bundle());
                }
            }

            @Override
            public void onError(String name, int code, String message) {
                SqLogUtil.d(TAG + "回调应用内评价失败");
                if (listener != null) {
                    listener.onResult(7, 1, new Bundle());
                }
            }
        });
    }

    @Override
    public void queryProductDetails(List<String> skuList, SqSimpleCallback<Map<String, SqProductDetail>> callback) {
        if (!isUIThread()) {
            ThreadHelper.getInstance().postRunInUiThread(() -> queryProductDetails(skuList, callback));
            return;
        }
        SqLogUtil.d(TAG + "研发调用查询商品信息");
        mChannel.queryProductDetails(skuList, new SqSimpleInternalCallback<Map<String, Iap.Product>>() {
            @Override
            public void onSuccess(Map<String, Iap.Product> result) {
                SqLogUtil.d(TAG + "回调查询应用商品成功");
                if (callback == null) {
                    return;
                }
                // An empty channel result yields an immutable empty map, so the callback must not
                // add to it.
                if (result.isEmpty()) {
                    callback.onSuccess(Collections.emptyMap());
                    return;
                }
                // Entries are keyed by each product's own sku() rather than by the channel map's
                // keys. For example, products with skus "a" and "b" give keys "a" and "b", and two
                // products with the same sku leave only the one iterated last.
                Map<String, SqProductDetail> detailMap = new HashMap<>(result.size());
                for (Iap.Product product : result.values()) {
                    SqProductDetail detail = new SqProductDetail(product.sku(), product.name(), product.description(),
                            product.price(), product.currency(), product.priceStr());
                    detailMap.put(product.sku(), detail);
                }
                callback.onSuccess(detailMap);
            }

            @Override
            public void onFailed(int code, String errMsg) {
                SqLogUtil.d(TAG + "回调查询应用商品失败");
                if (callback != null) {
                    callback.onFailed(code, errMsg);
                }
            }
        });
    }

    /**
     * Reads three string values from the channel bundle. A missing key yields null for that field
     * rather than an error.
     */
    @Override
    public SqAppConfig getAppConfig() {
        Bundle bundle = mChannel.getAppConfig();
        String pid = bundle.getString("pid");
        String gid = bundle.getString("gid");
        String refer = bundle.getString("refer");
        return new SqAppConfig(pid, gid, refer);
    }

    /**
     * This overload and the other overloads without an Activity parameter below resolve the
     * Activity from SqAtyRef. When none is available, the event is dropped without logging.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity != null) {
            onActivityResult(activity, reqCode, resCode, data);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int reqCode, int resCode, Intent data) {
        SqLogUtil.v(TAG + "onActivityResult: reqCode=" + reqCode + ", resCode=" + resCode);
        mChannel.onActivityResult(activity, reqCode, resCode, data);
    }

    /**
     * Delegated on the calling thread with no init check, because the channel must be able to wrap
     * a context before any Activity is created.
     */
    @Override
    public Context attachBaseContext(Context baseContext) {
        return mChannel.attachBaseContext(baseContext);
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity != null) {
            onRequestPermissionsResult(activity, reqCode, permissions, grantResults);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int reqCode, String[] permissions, int[] grantResults) {
        SqLogUtil.v(TAG + "onRequestPermissionsResult: " + reqCode + ", " + Arrays.toString(permissions));
        mChannel.onRequestPermissionsResult(activity, reqCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        SqLogUtil.v(TAG + "onNewIntent: " + activity + ", " + intent);
        mChannel.onNewIntent(activity, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        final Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity != null) {
            onNewIntent(activity, intent);
        }
    }

    @Override
    public void onRestart() {
        final Activity activity = SqAtyRef.getInstance().getActivity();
        if (activity != null) {
            onRestart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        SqLogUtil.v(TAG + "onRestart " + activity);
        mChannel.onRestart(activity);
    }

    /**
     * This and the lifecycle hooks below forward directly, with no thread switch or null check on
     * the given Activity.
     */
    @Override
    public void onBackPressed() {
        SqLogUtil.v(TAG + "onBackPressed");
        mChannel.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        SqLogUtil.v(TAG + "onWindowFocusChanged");
        mChannel.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        SqLogUtil.v(TAG + "onConfigurationChanged");
        mChannel.onConfigurationChanged(activity, newConfig);
    }

    /**
     * Returns the channel's own answer on whether the language was applied.
     */
    @Override
    public boolean setSdkLanguage(Locale locale) {
        SqLogUtil.d(TAG + "研发调用设置语言" + locale);
        return mChannel.setSdkLanguage(locale);
    }

    /**
     * Compares Loopers. A thread without a Looper has myLooper() null and counts as not the UI
     * thread, so callers re-post their work to the main thread.
     */
    private boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

/*
 * Connects the privacy, payment, login, floating-window and anti-addiction modules to the channel
 * lifecycle. init sets up privacy, payment and login directly, then starts ChannelInit, whose
 * callback decides the outcome. On success it sets mHasInit, sets up the float window, starts
 * anti-addiction, registers the function router and then notifies the caller. While mHasInit is
 * false, the game-facing calls (login, account actions, pay, product queries and Dm sharing)
 * return without doing anything. A successful login or account change shows the float ball, checks
 * orders and starts the periodic replenishment before the result reaches mLoginResultListener.
 */
package com.privoza.official;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sq.hwsocial.platform.share.IShare;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.age.AgeFloatManager;
import com.cyrelia.common.api.SqSimpleInternalCallback;
import com.cyrelia.common.data.bean.SqAnnouncementBean;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.report.EventReporter;
import com.cyrelia.common.route.FunctionRouter;
import com.cyrelia.common.route.FunctionRouterManager;
import com.cyrelia.common.util.SqAtyRef;
import com.cyrelia.floatwindow.SqFloatManager;
import com.cyrelia.function.channel.BaseChannel;
import com.cyrelia.function.init.SdkInitListener;
import com.cyrelia.function.init.SqInitError;
import com.cyrelia.iap.IapContext;
import com.cyrelia.iap.SqSdkPayManager;
import com.cyrelia.iap.SqSdkPayProductsCache;
import com.cyrelia.iap.TimedReplenishment;
import com.cyrelia.iap.base.IPayWay;
import com.cyrelia.iap.base.Iap;
import com.cyrelia.iap.base.PayInfoModel;
import com.cyrelia.login.LoginResultListener;
import com.cyrelia.popup.PopupHttpHelper;
import com.cyrelia.popup.SqPopupManager;
import com.cyrelia.sqchannel.privacy.SqPrivacyManager;
import com.cyrelia.sqchannel.router.SeaFunctionRouter;
import com.cyrelia.sqchannel.share.DmShareManager;
import com.privoza.login.SqLoginManager;
import com.privoza.official.function.init.business.ChannelInit;

import java.util.List;
import java.util.Map;

public class SeaChannel extends BaseChannel {
    /**
     * 通用上下文
     */
    private Context mContext;

    /**
     * 方法路由
     */
    private final FunctionRouter mFunctionRouter = new SeaFunctionRouter();

    @Override
    public void init(Activity context, SdkInitListener listener) {
        // The Activity passed to init is kept so that initLoginSucc can pass it to checkOrder
        // after a login.
        mContext = context;

        SqPrivacyManager.getInstance().init();

        SqSdkPayManager.getInstance().init();
        SqSdkPayProductsCache.getInstance().init();

        SqLoginManager.getInstance().init(context);
        // The result listener is set before ChannelInit runs. Post-login setup runs only for LOGIN
        // and CHANGE_ACCOUNT, and every other result type is passed straight on.
        SqLoginManager.getInstance().setSqResultListener(new LoginResultListener() {
            @Override
            public void onSuccess(Type type, Bundle extras) {
                if (type == Type.LOGIN || type == Type.CHANGE_ACCOUNT) {
                    initLoginSucc();
                }
                // The result is forwarded after initLoginSucc, so the float ball and the order
                // check have already started when the game receives the login.
                mLoginResultListener.onSuccess(type, extras);
            }

            @Override
            public void onFailed(Type type, Bundle extras) {
                mLoginResultListener.onFailed(type, extras);
            }
        });

        // The flag is cleared before ChannelInit starts, so a repeated init call blocks the
        // guarded entry points until the new run reports back.
        mHasInit = false;

        new ChannelInit().init(new SdkInitListener() {
            @Override
            public void onInitSuccess() {
                // The flag is set first so that game calls made from listener.onInitSuccess, and
                // clicks on the float ball, are not dropped.
                mHasInit = true;

                initFloatWindow();

                // 防沉迷
                AgeFloatManager.getInstance().init();

                // 注册方法路由
                FunctionRouterManager.getInstance().register(mFunctionRouter);

                listener.onInitSuccess();
            }

            @Override
            public void onInitFail(SqInitError e) {
                // After a failure every guarded entry point stays inert until a later init call
                // succeeds.
                mHasInit = false;

                listener.onInitFail(e);
            }
        });
    }

    /**
     * 登录成功后的初始化
     */
    private void initLoginSucc() {
        if (SqFloatManager.getInstance().canShow()) {
            SqFloatManager.getInstance().showFloatView();
        }
        SqSdkPayManager.getInstance().checkOrder(mContext, null);
        // 拉起定时补偿
        TimedReplenishment.startPeriodicWork();
    }

    private void initFloatWindow() {
        SqFloatManager.getInstance().init(com.sq.channel.sq.R.drawable.sy37_float_view);
        // Clicks are ignored whenever mHasInit is false, for example after a later init call has
        // reset it. Otherwise the click is reported and the account panel opens.
        SqFloatManager.getInstance().setFloatClickListener(v -> {
            if (!mHasInit) {
                return;
            }

            EventReporter.getInstance().report("ball_entry_show");

            SqLoginManager.getInstance().showPanelDialog();
        });
    }

    @Override
    public void login() {
        if (!mHasInit) {
            return;
        }

        EventReporter.getInstance().report("game_login_invoke");

        // Announcements flagged for display before login are shown first, and login starts from
        // the popup's completion callback. When the list is null or empty, login starts at once.
        List<PopupHttpHelper.PopupBean> announcements = SqAnnouncementBean.getInstance().getBeforeLogin();
        if (announcements == null || announcements.isEmpty()) {
            SqLoginManager.getInstance().login();
            return;
        }
        SqLogUtil.w("显示登录前公告");
        SqPopupManager.getInstance().popup(announcements, () -> SqLoginManager.getInstance().login());
    }

    @Override
    public void changeAccount() {
        if (!mHasInit) {
            return;
        }

        EventReporter.getInstance().report("game_change_account_invoke");

        // changeAccount and manageAccount open the same account panel and differ only in the event
        // name they report.
        SqLoginManager.getInstance().showPanelDialog();
    }

    @Override
    public void manageAccount() {
        if (!mHasInit) {
            return;
        }

        EventReporter.getInstance().report("game_manager_account_invoke");

        SqLoginManager.getInstance().showPanelDialog();
    }

    @Override
    public void pay(Activity activity, IapContext iapContext, PayInfoModel payModel, IPayWay.PayCallback callback) {
        if (!mHasInit) {
            return;
        }

        SqSdkPayManager.getInstance().pay(activity, iapContext, payModel, callback);
    }

    @Override
    public void share(String platform, ShareContentType contentType, IShareMedia mediaData, IShare.Callback callback) {
        // Only Dm platforms are handled here, and they need both init and a current Activity from
        // SqAtyRef. If either is missing, the call returns without invoking the callback. Other
        // platforms go to the base implementation without the init check.
        if (DmShareManager.isDmPlatform(platform)) {
            if (!mHasInit) {
                return;
            }

            Activity activity = SqAtyRef.getInstance().getActivity();
            if (activity == null) {
                return;
            }
            DmShareManager.share(activity, mediaData, callback);
        } else {
            super.share(platform, contentType, mediaData, callback);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        SqSdkPayManager.getInstance().onResume();
    }

    @Override
    public void onDestroyed(Activity activity) {
        SqSdkPayManager.getInstance().onDestroy();
    }

    /**
     * 将Activity返回结果转发给支付和登录模块
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both managers receive every result without filtering on requestCode, with payment
        // handled before login.
        super.onActivityResult(activity, requestCode, resultCode, data);

        SqSdkPayManager.getInstance().onActivityResult(requestCode, resultCode, data);

        SqLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void queryProductDetails(List<String> productIds,
                                    SqSimpleInternalCallback<Map<String, Iap.Product>> callback) {
        // As with the other guarded calls, the callback is never invoked when init has not
        // succeeded.
        if (!mHasInit) {
            return;
        }

        SqSdkPayManager.getInstance().getGameProductDetails(productIds, callback);
    }
}

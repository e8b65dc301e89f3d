/*
 * Serves AdMob rewarded ads through IAdvertisement: init reads the ad unit id, runs the UMP
 * consent flow, then initializes the Mobile Ads SDK and reports success. One loaded ad is kept in
 * mRewardedAd; a show uses it when present, otherwise loads and shows at once, and the field is
 * cleared once the ad is shown or fails to show, since an ad can be shown only once. Results reach
 * the ShowCallback as success, cancel or error, shaped by the reward type from IAAConfigBean,
 * while play, failure and revenue events go to EventReporter. Loading refuses to proceed until
 * init has set the consent information.
 */
package com.cyrelia.media.ad.google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.IAAConfigBean;
import com.cyrelia.common.report.EventReporter;
import com.cyrelia.common.util.ConfigUtil;
import com.cyrelia.common.util.SqResUtilEx;
import com.cyrelia.media.ad.IAdvertisement;
import com.cyrelia.plugin.core.Plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as a plugin under the key "admob".
 */
@Plugin(key = "admob", desc = "谷歌AdMob")
public class GoogleAdMob implements IAdvertisement {

    private static final String NAME = "google_adv";
    private final static String adVersion = "25.1.0";

    /**
     * Ad unit id from string resources; filled by init or lazily by getAdId, and may hold an
     * invalid value when none is configured.
     */
    private String mAdId;

    /**
     * Latest loaded ad not yet shown; null means the next show must load first.
     */
    private RewardedAd mRewardedAd;

    /**
     * Set by gatherConsent; loadRewardedAd treats null as consent not yet gathered.
     */
    private ConsentInformation mConsentInformation;


    /**
     * Main-looper handler shared by all instances so toasts from ad callbacks are shown on the UI
     * thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Activity activity, Callback callback) {
        SqLogUtil.d("【Ad】" + getName() + "开始初始化, adVersion =" + adVersion);
        mAdId = SqResUtilEx.getStringById(R.string.__sq_google_admob_ad_unit_id);
        // Without a valid unit id init returns without calling the callback and consent
        // information is never set, so later loads fail with -3704.
        if (!ConfigUtil.isValidParameter(mAdId)) {
            SqLogUtil.w("【Ad】" + getName() + "没有配置广告单元id, 不进行初始化");
            return;
        }
        gatherConsent(activity, callback);
    }

    private void gatherConsent(Activity activity, Callback callback) {
        // Both outcomes of the consent update end in initializeMobileAdsSdk; on success the form
        // is shown only when UMP requires it, and its error, possibly null, is passed along.
        mConsentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        mConsentInformation.requestConsentInfoUpdate(activity,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        e -> initializeMobileAdsSdk(activity, e, callback)
                ),
                e -> initializeMobileAdsSdk(activity, e, callback));
    }

    private void initializeMobileAdsSdk(Activity activity, FormError e, Callback callback) {
        if (e != null) {
            SqLogUtil.e("【Ad】" + getName() + "检查协议异常, code=" + e.getErrorCode() + ", msg=" + e.getMessage());
        }

        // Missing consent is only logged; the SDK is initialized anyway and callback.onSuccess
        // fires from its completion listener.
        if (mConsentInformation == null || !mConsentInformation.canRequestAds()) {
            SqLogUtil.w("【Ad】" + getName() + "用户不同意协议, 但是仍初始化");
        }
        MobileAds.initialize(activity, initializationStatus -> {
            SqLogUtil.i("【Ad】" + getName() + "初始化成功");
            if (callback != null) {
                callback.onSuccess(mAdId, getName());
            }
        });
    }

    @Override
    public void loadRewardedAd(Activity activity) {
        // A preload has no callback, so a failure is only logged and a success just fills
        // mRewardedAd.
        loadRewardedAd(activity, null);
    }

    private void loadRewardedAd(Activity activity, final RewardedAdLoadCallback callback) {
        // The local codes -3704 and -3703 are wrapped in a LoadAdError so callers handle them like
        // SDK load errors.
        if (mConsentInformation == null) {
            SqLogUtil.e("【Ad】" + getName() + "用户不同意协议, 不加载广告");
            if (callback != null) {
                callback.onAdFailedToLoad(new LoadAdError(-3704, "没有获得用户同意, 无法加载广告", "", null, null));
            }
            return;
        }
        // getAdId reads the resource again when init never stored an id.
        String adId = getAdId();
        if (!ConfigUtil.isValidParameter(adId)) {
            SqLogUtil.e("【Ad】" + getName() + "没有配置广告单元id, 无法加载广告");
            if (callback != null) {
                callback.onAdFailedToLoad(new LoadAdError(-3703, "没有配置广告单元id, 无法加载广告", "", null, null));
            }
            return;
        }
        SqLogUtil.d("【Ad】" + getName() + "开始加载广告");
        RewardedAd.load(activity, adId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                SqLogUtil.e("【Ad】" + getName() + "广告加载失败, " + e);
                if (callback != null) {
                    callback.onAdFailedToLoad(e);
                }
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                SqLogUtil.i("【Ad】" + getName() + "广告加载成功, " + rewardedAd.getAdUnitId());
                // Kept for the next showRewardedAd; the revenue listener is attached after the
                // caller's callback has run.
                mRewardedAd = rewardedAd;
                if (callback != null) {
                    callback.onAdLoaded(rewardedAd);
                }

                // 广告收益回调
                setOnPaidEventListener(rewardedAd);
            }
        });

    }

    @Override
    public void showRewardedAd(Activity activity, ShowCallback callback) {

        // The begin event is reported before any check; with reward type sendRewardAdjust the
        // callback then succeeds at once with a fixed id and no ad is loaded or shown.
        reportAdEvent("ads_play_begin");

        //客户端成功回调-中台不上报结果
        if(IAAConfigBean.getInstance().getRewardType() == IAAConfigBean.sendRewardAdjust){
            if (callback != null) {
                callback.onSuccess("IAA_37_reward_adjust", getName());
            }
            return;
        }

        // A loaded ad is used first; otherwise one is loaded now and shown from onAdLoaded.
        if (mRewardedAd != null) {
            SqLogUtil.d("【Ad】" + getName() + "使用预加载广告");
            showRewardedAd(activity, mRewardedAd, callback);
            return;
        }

        loadRewardedAd(activity, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {


                // The failure is reported before the callback outcome is chosen.
                reportAdError(loadAdError.getCode(), loadAdError.getMessage());


                //客户端成功回调-中台上报结果，客户端只处理异常
                if(IAAConfigBean.getInstance().getRewardType() == IAAConfigBean.errorSendReward){
                    // With errorSendReward a load failure becomes onSuccess with a fixed id, and
                    // no onError or toast follows.
                    if (callback != null) {
                        callback.onSuccess("IAA_37_reward_error", getName());
                    }
                }else {

                    if(callback!=null) {
                        callback.onError(
                                getName(),
                                loadAdError.getCode(),
                                loadAdError.getMessage()
                        );
                    }

                    // A toast is shown only when the error has a non-empty message.
                    if (!TextUtils.isEmpty(loadAdError.getMessage())) {
                        showToast(activity, loadAdError.getMessage());
                    }
                }
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // Stored, then cleared again by onAdShowedFullScreenContent once the ad appears.
                mRewardedAd = rewardedAd;
                showRewardedAd(activity, rewardedAd, callback);
                // 广告收益回调
                setOnPaidEventListener(rewardedAd);
            }
        });
    }

    private void showRewardedAd( Activity activity,RewardedAd rewardedAd, ShowCallback callback) {
        // Per-show flag set by the reward listener, so the dismissal callback can tell a rewarded
        // view from a cancel.
        AtomicBoolean earn = new AtomicBoolean();
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                SqLogUtil.d("【Ad】" + getName() + "广告消失, " + rewardedAd.getAdUnitId());
                // 广告消失回调
                if (!earn.get()) {
                    // A dismissal without a reward becomes onCancel; after a reward,
                    // handleUserEarned has already reported success.
                    SqLogUtil.w("【Ad】" + getName() + "用户没有获取到激励, " + rewardedAd.getAdUnitId());
                    if (callback != null) {
                        callback.onCancel(getName());
                    }
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Clearing forces the next show to load a new ad; the failure then branches on
                // errorSendReward just like a load failure.
                mRewardedAd = null;
                SqLogUtil.d("【Ad】" + getName() + "广告展示失败, " + rewardedAd.getAdUnitId() + ", " + adError);

                reportAdError(adError.getCode(), adError.getMessage());

                //客户端成功回调-中台上报结果，客户端只处理异常
                if(IAAConfigBean.getInstance().getRewardType() == IAAConfigBean.errorSendReward){
                    if (callback != null) {
                        callback.onSuccess("IAA_37_reward_error", getName());
                    }
                }else {
                    if(callback!=null) {
                        callback.onError(
                                getName(),
                                adError.getCode(),
                                adError.getMessage()
                        );
                    }

                    if (!TextUtils.isEmpty(adError.getMessage())) {
                        showToast(activity, adError.getMessage());
                    }
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                SqLogUtil.d("【Ad】" + getName() + "广告展示成功, " + rewardedAd.getAdUnitId());
                // 广告显示回调
                // 广告使用完后，它不再可用，并且无法重新使用。需要请求新的广告。
                mRewardedAd = null;
            }
        });
        // earn is set before success is reported, and the dismissal callback reads it.
        rewardedAd.show(activity, rewardItem -> {
            earn.set(true);
            handleUserEarned(rewardedAd.getAdUnitId(), rewardItem, callback);
        });
    }

    private void setOnPaidEventListener(RewardedAd rewardedAd) {
        rewardedAd.setOnPaidEventListener(adValue -> {
            // Micros are turned into currency units, e.g. 2500 micros / 1000000.0 = 0.0025.
            double adValueMicros = adValue.getValueMicros();
            // 将 adValueMicros 转换为实际货币值
            double adValueDollars = adValueMicros / 1000000.0;
            String currencyCode = adValue.getCurrencyCode();
            String adUnitId = rewardedAd.getAdUnitId();
            Map<String, Object> params = new HashMap<>();
            params.put("money", adValueDollars);
            params.put("currency", currencyCode);
            params.put("ad_unit_id", adUnitId);
            // Reported as ad_reward_revenue with the amount, currency code and unit id.
            EventReporter.getInstance().report("ad_reward_revenue", params);
            SqLogUtil.d("调用了setOnPaidEventListener, money = " + adValueDollars + ", currency = " + currencyCode + ", ad_unit_id = " + adUnitId);
        });
    }



    private void handleUserEarned(String adId, RewardItem rewardItem, ShowCallback callback) {
        // The log is always written, but the success event and the callback happen only when a
        // callback was given.
        SqLogUtil.i("【Ad】" + getName() + "用户获取激励成功[" + adId + "], " + rewardItem.getType() + ", " + rewardItem.getAmount());
        if (callback != null) {
            reportAdEvent("ads_play_succ");
            callback.onSuccess(adId, getName());
        }

    }

    private String getAdId() {
        // Caches the resource lookup; null means not yet read, and an invalid value once read
        // stays cached.
        if (mAdId != null) {
            return mAdId;
        }
        mAdId = SqResUtilEx.getStringById(R.string.__sq_google_admob_ad_unit_id);
        return mAdId;
    }

    @Override
    public String getName() {
        return NAME;
    }



    /**
     * Reports ad failure events
     */
    private void reportAdError(int errCode, String reason) {
        // The failure event carries the error code, its message and the current unit id.
        Map<String, Object> params = new HashMap<>();
        params.put("err_code", errCode);
        params.put("reason_fail", reason);

        params.put("ad_unit_id", getAdId());
        EventReporter.getInstance().report("ads_play_fail", params);
    }

    /**
     * Reports ad status events
     */
    private void reportAdEvent(String event) {
        Map<String, Object> params = new HashMap<>();
        // getAdId may trigger the resource read when the id is not yet cached.
        params.put("ad_unit_id", getAdId());
        EventReporter.getInstance().report(event, params);
    }

    private void showToast(Context context, String message) {
        // Posted to the main looper so callers on any thread can show a toast; the application
        // context keeps the toast from holding the activity.
        mHandler.post(() -> Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show());
    }

}

/*
 * Contract for a rewarded-ad plugin. init reports readiness through Callback, loadRewardedAd
 * preloads an ad, and showRewardedAd reports through ShowCallback as cancel, reward or error, each
 * with the ad unit id.
 */
package com.cyrelia.media.ad;

import android.app.Activity;

/**
 * 广告插件(激励广告), 由 PluginManager 按 @Plugin 找到
 */
public interface IAdvertisement {

    /**
     * 初始化, 成功后回调 callback
     */
    void init(Activity activity, Callback callback);

    /**
     * 预加载激励广告
     */
    void loadRewardedAd(Activity activity);

    /**
     * 展示激励广告
     */
    void showRewardedAd(Activity activity, ShowCallback callback);

    String getName();

    interface Callback {
        void onSuccess(String adUnitId, String name);
    }

    interface ShowCallback {
        /**
         * 用户没有获得激励就关闭了广告
         */
        void onCancel(String adUnitId);

        /**
         * 用户获得激励
         */
        void onSuccess(String adUnitId, String adName);

        /**
         * When no plugin exists, SqAdvertisement calls this with an empty ad unit id and code -1.
         */
        void onError(String adUnitId, int code, String message);
    }
}

/*
 * Singleton that takes ad plugins from PluginManager on init and initializes each one. When a
 * plugin reports success, it preloads a rewarded ad and forwards the success to the caller.
 * showRewardedAd delegates to the first plugin, in PluginManager's order.
 */
package com.cyrelia.media.ad;

import android.app.Activity;
import android.os.Bundle;

import com.cyrelia.plugin.PluginManager;
import com.sq.sdk.tool.util.SqLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励广告入口: 激活成功后初始化 PluginManager 找到的广告插件, 展示时用第一个插件
 */
public class SqAdvertisement {
    private static final String TAG = "【Ad】";

    private static volatile SqAdvertisement sInstance;

    public static SqAdvertisement getInstance() {
        if (sInstance == null) {
            synchronized (SqAdvertisement.class) {
                if (sInstance == null) {
                    sInstance = new SqAdvertisement();
                }
            }
        }
        return sInstance;
    }

    private final List<IAdvertisement> mAds = new ArrayList<>();

    private SqAdvertisement() {
    }

    /**
     * 初始化每个广告插件, 插件初始化成功后预加载一个激励广告
     */
    public void init(Activity activity, IAdvertisement.Callback callback) {
        // Clearing first means a repeated init replaces the list instead of appending duplicate
        // plugins.
        mAds.clear();
        List<IAdvertisement> plugins = PluginManager.getInstance().getPlugins(IAdvertisement.class);
        if (plugins != null) {
            mAds.addAll(plugins);
        }
        SqLogUtil.d(TAG + "广告插件数量: " + mAds.size());
        for (IAdvertisement ad : mAds) {
            // The caller's callback runs on each plugin's success callback, so with two plugins it
            // can be called twice, once per ad unit.
            ad.init(activity, (adUnitId, name) -> {
                ad.loadRewardedAd(activity);
                if (callback != null) {
                    callback.onSuccess(adUnitId, name);
                }
            });
        }
    }

    /**
     * @param extraData 研发传入的广告参数(advertise_id, dsid, dsname, drid, drname), 只记录日志
     */
    public void showRewardedAd(Activity activity, Bundle extraData, IAdvertisement.ShowCallback callback) {
        SqLogUtil.d(TAG + "展示激励广告, " + extraData);
        // With no plugins, the caller gets code -1 and an empty ad unit id. A null callback means
        // nothing is reported.
        if (mAds.isEmpty()) {
            SqLogUtil.e(TAG + "没有广告插件");
            if (callback != null) {
                callback.onError("", -1, "no advertisement plugin");
            }
            return;
        }
        // Only the first plugin is shown; any others are initialized and preloaded but never used
        // here.
        mAds.get(0).showRewardedAd(activity, callback);
    }
}

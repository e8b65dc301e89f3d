package com.cyrelia.platform37;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.hwsocial.platform.achievement.IAchievement;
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
 * Platform 抽象接口
 * <p>
 * 定义 Platform 类对外提供的公共 API。
 */
public interface IPlatform {

    // ==================== 初始化 ====================

    /**
     * 初始化 SDK
     *
     * @param activity         当前页面
     * @param listener         初始化结果监听器
     */
    void init(Activity activity, String appKey, SqResultListener listener);

    // ==================== 登录/账号 ====================

    /**
     * 登录
     */
    void login();

    /**
     * 切换账号
     */
    void changeAccount();

    /**
     * 管理账号
     */
    void manageAccount();

    // ==================== 支付 ====================

    /**
     * 调起支付
     *
     * @param payBean 支付信息
     */
    void pay(SqPayBean payBean);

    // ==================== 埋点 ====================

    /**
     * 上报自定义事件
     *
     * @param eventName  事件名
     * @param screenName 页面名
     * @param params     事件属性
     */
    void track(String eventName, String screenName, Map<String, Object> params);

    // ==================== 游戏统计上报 ====================

    /**
     * 上报游戏统计事件
     *
     * @param eventName 事件名
     * @param params    事件属性
     */
    void reportGameStatsEvent(String eventName, Map<String, Object> params);

    /**
     * 上报游戏统计进度
     *
     * @param progressObject 进度信息
     */
    void reportGameStatsProgress(Object progressObject);

    // ==================== 已废弃接口 ====================

    /**
     * 上报角色信息
     * @deprecated
     *
     * @param roleInfo 角色信息
     * @param state    角色状态
     */
    @Deprecated
    void reportRoleInfo(RoleInfoBean roleInfo, int state);

    /**
     * @deprecated
     *
     * 上报游戏事件
     *
     * @param mustLbs       是否强制上报
     * @param eventValue    事件名
     * @param roleBean      角色信息
     * @param customerParam 自定义参数
     */
    @Deprecated
    void reportGameEvent(boolean mustLbs, String eventValue, RoleInfoBean roleBean, String customerParam);

    // ==================== 其他 ====================

    /**
     * 在线更新
     */
    void update();

    /**
     * 打开渠道客服
     */
    void openCustomService();

    /**
     * 打开渠道 web View
     */
    void openActionWebView(String url);

    /**
     * 展示退出弹窗
     *
     * @param callback 退出弹窗打开及关闭的回调
     */
    void showExitDialog(ExitCallback callback);

    // ==================== 分享 ====================

    /**
     * 分享
     *
     * @param appId                分享平台标识
     * @param shareContentLinkType 分享类型，如图片还是视频
     * @param mediaObject          分享媒体
     * @param callback             分享结果回调
     * @deprecated 使用 {@link #share(String, ShareContentType, IShareMedia, SqResultListener)}
     */
    @Deprecated
    void share(SharePlatformType appId, ShareContentType shareContentLinkType, IShareMedia mediaObject,
               SqResultListener callback);

    /**
     * 分享
     *
     * @param appId                分享平台标识
     * @param shareContentLinkType 分享类型，如图片还是视频
     * @param mediaObject          分享媒体
     * @param callback             分享结果回调
     */
    void share(String appId, ShareContentType shareContentLinkType, IShareMedia mediaObject,
               SqResultListener callback);

    // ==================== 广告 ====================

    /**
     * 展示激励视频
     *
     * @param activity 展示激励视频的当前页面
     * @param params   激励参数
     * @param callback 激励结果回调
     */
    void showRewardedAd(Activity activity, Bundle params, SqResultListener callback);

    // ==================== 用户信息 ====================

    /**
     * 获取用户 ID
     */
    String getUserId();

    /**
     * 获取用户信息
     */
    SqUserInfo getUserInfo();

    // ==================== 扩展调用 ====================

    /**
     * 动态调用方法
     *
     * @param methodName 方法名
     * @param params     方法参数
     * @param callback   结果回调
     * @param <T>        回调泛型定义
     */
    <T> void callDynamicFunction(String methodName, Map<String, Object> params, SqSimpleCallback<T> callback);

    /**
     * 调用 SDK 扩展功能
     */
    void performFeature(Activity activity, PerformFeature.PerformFeatureType type, Map<String, Object> params,
                        @Nullable SqSimpleCallback<Bundle> callback);

    /**
     * 获取 SDK 统计接口实现
     *
     * @return SdkAgent 实例
     */
    SdkAgent getSdkAgent();

    /**
     * 打开游戏大厅主页
     */
    void showGameHallHome();

    /**
     * 打开游戏大厅 Banner
     */
    void showGameHallBanner();

    /**
     * 打开游戏大厅 Board
     */
    void showGameHallBoard(int type);

    /**
     * 解锁普通成就
     */
    void unlockAchievement(Activity activity, String achievementId);

    /**
     * 解锁增量成就
     */
    void unlockIncrementAchievement(Activity activity, String achievementId, int incrementValue);

    /**
     * 展示成就列表
     */
    void showAchievement(Activity activity, IAchievement.ShowAchievementCallback callback);

    /**
     * 触发评价（应用内评分）
     */
    void startAppReview(Activity activity, final SqResultListener listener);

    /**
     * 查询商品详情
     */
    void queryProductDetails(List<String> productIds, @NonNull SqSimpleCallback<Map<String, SqProductDetail>> callback);

    /**
     * 获取 SDK 配置
     *
     * @return SqAppConfig 配置信息
     */
    SqAppConfig getAppConfig();

    // ==================== 生命周期方法 ====================

    @Deprecated
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Preferred form, which passes the Activity the result belongs to. The deprecated overload
     * above carries no Activity, and implementations must provide both.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 是在 Activity 的 attachBaseContext 时调用的
     *
     * @param context 当前环境 Context
     * @return 有可能需要替换的 Context
     */
    Context attachBaseContext(Context context);

    /**
     * Deprecated form without the Activity; it is kept next to the newer overload, so
     * implementations must still provide it.
     */
    @Deprecated
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Forward from the Activity's own onRequestPermissionsResult, passing the request code and
     * both arrays exactly as received.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Forward from the Activity's onNewIntent with the Intent it was given.
     */
    void onNewIntent(Activity activity, Intent newIntent);

    /**
     * Deprecated form without the Activity; prefer the overload above.
     */
    @Deprecated
    void onNewIntent(Intent newIntent);

    /**
     * Deprecated form without the Activity; prefer the overload below.
     */
    @Deprecated
    void onRestart();

    /**
     * Forward from the Activity's onRestart.
     */
    void onRestart(Activity activity);

    /**
     * Takes no Activity and has no deprecated counterpart.
     */
    void onBackPressed();

    /**
     * Forward every focus change with the value the Activity received, both gaining and losing
     * focus.
     */
    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    /**
     * Forward configuration changes with the new Configuration the Activity received.
     */
    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 设置 SDK 内部的语言
     * @param locale 设置的语言
     * @return 是否设置成功
     */
    boolean setSdkLanguage(Locale locale);
}

package com.braveren.jmybt.game37.sdk.common;

//功能说明：
//全局通信协议的定义，所有在应用进程里面和SDK需要通信的常量定义
//
public interface SdkCmdConstants {
    //SDK 初始化
    public static final String SDK_INIT = "SdkInit";
    //SDK 登录
    public static final String SDK_LOGIN = "SdkLogin";
    //SDK 设置授权登录通知
    public static final String SDK_SET_AUTH_RESULT_LISTENER = "SdkSetAuthResultListener";
    //SDK 切换帐号
    public static final String SDK_CHANGE_ACCOUNT = "SdkChangeAccount";
    //SDK 根据商品ID 获得指定商品
    public static final String SDK_FETCH_PRODUCT_INFOS = "SdkFetchProductInfos";
    //SDK 支付
    public static final String SDK_PAY = "SdkPay";
    //SDK 退出帐号
    public static final String SDK_LOGOUT = "SdkLogout";
    //SDK 监听返回游戏登录事件
    public static final String SDK_LISTEN_SET_BACK_TO_GAME_LOGIN = "SdkSetBackToGameLoginListener";
    //SDK 监听帐号切换事件
    public static final String SDK_LISTEN_SWITCH_ACCOUNT = "SdkSetSwitchAccountListener";
    //SDK 显示功能图标
    public static final String SDK_PERFORM_FEATURE_ICON = "SdkPerformFeatureIcon";
    //SDK 显示网页弹窗
    public static final String SDK_PERFORM_FEATURE_SHOW_WEB_DIALOG = "SdkPerformFeatureShowWebDialog";
    //SDK 上报游戏交易数据给SDK
    public static final String SDK_REPORT_PURCHASE_DATA = "SdkReportPurchaseData";
    /**
     * Each value is the command text of the protocol. Changing a value changes the protocol;
     * renaming the constant does not.
     */
    public static final String SDK_SHOW_AD_REWARD = "SdkShowAdReward";
    public static final String SDK_SHOW_GOOD_REVIEW = "SdkShowGoodReview";
    public static final String SDK_SHARE = "SdkShare";
    //上报退出服务器
    public static final String SDK_EXIT_SERVER_REPORT = "SdkExitServerReport";

}

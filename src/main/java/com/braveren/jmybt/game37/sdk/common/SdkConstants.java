/*
 * String constants for SDK setup: the channel number PID, the game number GID, and the game and
 * payment keys.
 */
package com.braveren.jmybt.game37.sdk.common;

/**
 * 仅提供给SDK使用的常量集合
 */
public interface SdkConstants {

    public static final String PID = "1"; // 渠道号
    public static final String GID = "YOUR_GAME_ID"; // 游戏号

    public static final String GAME_KEY = "YOUR_GAME_KEY";
    public static final String PAY_KEY = "YOUR_PAY_KEY";

}

/*
 * Receives role and game-progress events on the channel side. Four role calls and completeTutorial
 * take a RoleInfoBean, nine no-argument methods mark game stages, and customEvent takes everything
 * else. SdkAgentImpl is the game-facing front that calls into it.
 */
package com.cyrelia.function.channel;

import com.cyrelia.common.data.bean.RoleInfoBean;

import java.util.Map;

/**
 * 渠道内部的角色/游戏事件上报
 */
public interface InternalSdkAgent {
    void roleCreated(RoleInfoBean roleInfo);

    void roleLevelUp(RoleInfoBean roleInfo);

    void roleLogout(RoleInfoBean roleInfo);

    void roleLogin(RoleInfoBean roleInfo);

    void gameInit();

    void gameServerPage();

    void gameRolePage();

    void gameEnterGame();

    void gameSplashScreenStart();

    void gameSplashScreenSuccess();

    void gameHotfixStart();

    void gameHotfixSuccess();

    void gameInitSuccess();

    void completeTutorial(RoleInfoBean roleInfo);

    void customEvent(String eventName, Map<String, Object> params);
}

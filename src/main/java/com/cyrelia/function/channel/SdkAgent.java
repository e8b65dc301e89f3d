/*
 * Smaller event API for game code. Game stages that have no method here are reached by passing
 * their event names to customEvent, and SdkAgentImpl translates those names.
 */
package com.cyrelia.function.channel;

import com.cyrelia.common.data.bean.RoleInfoBean;

import java.util.Map;

/**
 * 研发使用的角色/游戏事件上报
 */
public interface SdkAgent {
    void roleCreated(RoleInfoBean roleInfo);

    void roleLevelUp(RoleInfoBean roleInfo);

    void roleLogin(RoleInfoBean roleInfo);

    void roleLogout(RoleInfoBean roleInfo);

    void completeTutorial(RoleInfoBean roleInfo);

    void gameInit();

    void gameInitSuccess();

    void customEvent(String eventName, Map<String, Object> params);
}

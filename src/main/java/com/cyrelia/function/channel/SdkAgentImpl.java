/*
 * Adapts the game-facing SdkAgent onto a channel's InternalSdkAgent, held in mAgent. The role and
 * tutorial methods log first and drop a null RoleInfoBean, while gameInit and gameInitSuccess
 * forward without logging. customEvent logs the name, ignores a null name, and maps a fixed set of
 * names to dedicated stage methods; every other name goes on to customEvent.
 */
package com.cyrelia.function.channel;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.RoleInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 研发的上报交给渠道的 InternalSdkAgent; 有对应方法的游戏事件名走对应方法
 */
public class SdkAgentImpl implements SdkAgent {
    private static final String TAG = "【SdkAgent】";

    /**
     * Every forwarding method dereferences this field without a check, so the constructor must be
     * given a non-null agent.
     */
    private final InternalSdkAgent mAgent;

    public SdkAgentImpl(InternalSdkAgent agent) {
        mAgent = agent;
    }

    @Override
    public void roleCreated(RoleInfoBean roleInfo) {
        SqLogUtil.d(TAG + "roleCreated");
        // A null role is logged but never forwarded, so the channel never receives a null
        // RoleInfoBean from this class.
        if (roleInfo != null) {
            mAgent.roleCreated(roleInfo);
        }
    }

    @Override
    public void roleLevelUp(RoleInfoBean roleInfo) {
        SqLogUtil.d(TAG + "roleLevelUp");
        if (roleInfo != null) {
            mAgent.roleLevelUp(roleInfo);
        }
    }

    @Override
    public void roleLogin(RoleInfoBean roleInfo) {
        SqLogUtil.d(TAG + "roleLogin");
        if (roleInfo != null) {
            mAgent.roleLogin(roleInfo);
        }
    }

    @Override
    public void roleLogout(RoleInfoBean roleInfo) {
        SqLogUtil.d(TAG + "roleLogout");
        if (roleInfo != null) {
            mAgent.roleLogout(roleInfo);
        }
    }

    @Override
    public void completeTutorial(RoleInfoBean roleInfo) {
        SqLogUtil.d(TAG + "completeTutorial");
        if (roleInfo != null) {
            mAgent.completeTutorial(roleInfo);
        }
    }

    @Override
    public void gameInit() {
        mAgent.gameInit();
    }

    @Override
    public void gameInitSuccess() {
        mAgent.gameInitSuccess();
    }

    @Override
    public void customEvent(String eventName, Map<String, Object> params) {
        SqLogUtil.d(TAG + "customEvent " + eventName + ", " + params);
        // This early return is needed because a switch on a null String throws
        // NullPointerException.
        if (eventName == null) {
            return;
        }
        // Example: "game_server_succ" calls gameServerPage() and its params are discarded. A name
        // with no case, such as "level_up", goes on to mAgent.customEvent with its params.
        switch (eventName) {
            case "game_init":
                mAgent.gameInit();
                break;
            case "game_init_succ":
                mAgent.gameInitSuccess();
                break;
            case "game_server_succ":
                mAgent.gameServerPage();
                break;
            case "game_role_page":
                mAgent.gameRolePage();
                break;
            case "game_enter_game":
                mAgent.gameEnterGame();
                break;
            case "game_splash_screen_start":
                mAgent.gameSplashScreenStart();
                break;
            case "game_splash_screen_succ":
                mAgent.gameSplashScreenSuccess();
                break;
            case "game_hotfix_start":
                mAgent.gameHotfixStart();
                break;
            case "game_hotfix_succ":
                mAgent.gameHotfixSuccess();
                break;
            default:
                // A null params value is replaced by an empty HashMap, so the channel receives a
                // non-null map on this path.
                mAgent.customEvent(eventName, params == null ? new HashMap<>() : params);
                break;
        }
    }
}

/*
 * Scenario labels for caught exceptions; their names appear in the log line.
 */
package com.cyrelia.common.exception;

/**
 * 异常上报的场景类型
 */
public enum BuglessActionType {
    DEV_CATCH,
    M_INIT,
    ACCOUNT_AUTH
}

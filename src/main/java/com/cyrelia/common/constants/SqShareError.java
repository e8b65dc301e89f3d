package com.cyrelia.common.constants;

/**
 * 分享错误码
 */
public class SqShareError {
    /**
     * 未知错误
     */
    public static final int UNKNOWN = -1;
    /**
     * 目标应用未安装
     */
    public static final int UNINSTALLED = 1;
    /**
     * 分享内容无效
     */
    public static final int CONTENT_INVALID = 2;
    /**
     * 不支持的分享平台或类型
     */
    public static final int UNSUPPORTED = 3;
}

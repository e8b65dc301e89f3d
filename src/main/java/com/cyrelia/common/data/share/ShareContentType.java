package com.cyrelia.common.data.share;

/**
 * 分享内容类型
 */
public enum ShareContentType {
    PHOTO,  // 图片, ShareImageBean
    LINK,   // 链接, ShareWebBean
}

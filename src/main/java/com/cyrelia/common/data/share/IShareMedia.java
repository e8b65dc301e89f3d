package com.cyrelia.common.data.share;

/**
 * 分享内容
 */
public interface IShareMedia {
    /**
     * @return 内容类别
     */
    int category();
}

package com.sq.hwsocial.platform.share;

import android.content.Intent;

/**
 * Line
 */
public class LineShare extends IntentShare {

    private static final String LINE = "line";
    private static final String PKG_LINE = "jp.naver.line.android";

    /**
     * Every return from Line, including a cancel, is reported as success because the result is not
     * checked.
     */
    public LineShare() {
        super(LINE, PKG_LINE);
    }

    /**
     * 不判断Line的分享结果
     *
     * @param resultCode result code
     * @param data       data
     * @return 一律返回成功
     */
    @Override
    protected boolean isShareSuccess(int resultCode, Intent data) {
        // 一律默认为成功
        return true;
    }
}

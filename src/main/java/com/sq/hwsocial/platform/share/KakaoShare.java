package com.sq.hwsocial.platform.share;

import android.content.Intent;

/**
 * Kakao分享
 */
public class KakaoShare extends IntentShare {

    private static final String KAKAO = "kakao";
    private static final String PKG_KAKAO = "com.kakao.talk";

    /**
     * Every return from KakaoTalk, including back, is reported as success because the result is
     * not checked.
     */
    public KakaoShare() {
        super(KAKAO, PKG_KAKAO);
    }

    /**
     * 不判断KakaoTalk的分享结果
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

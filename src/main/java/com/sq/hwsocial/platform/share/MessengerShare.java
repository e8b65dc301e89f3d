package com.sq.hwsocial.platform.share;

import android.content.Intent;

/**
 * FB的messenger
 */
public class MessengerShare extends IntentShare {

    private static final String MESSENGER = "messenger";
    private static final String PKG_MESSENGER = "com.facebook.orca";

    /**
     * The readable name becomes "Messenger". Every result, including a cancel, is reported to the
     * callback as success.
     */
    public MessengerShare() {
        super(MESSENGER, PKG_MESSENGER);
    }

    /**
     * 不判断Messenger的分享结果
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

package com.cyrelia.platform37;

import android.os.Bundle;

/**
 * 退出弹窗回调
 */
public interface ExitCallback {
    /**
     * 确认退出
     */
    void onExit(Bundle bundle);

    /**
     * 取消退出
     */
    void onCancel();
}

/*
 * One-method callback that carries a request type, a return code and a Bundle of result data.
 */
package com.cyrelia.common.api;

import android.os.Bundle;

/**
 * SDK 给研发的结果回调
 */
public interface SqResultListener {

    void onResult(int requestType, int retCode, Bundle data);
}

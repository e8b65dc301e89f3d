/*
 * Builds the user-agent suffix "SQSDK/" plus the SDK version from the shared SDK info. When that
 * info is missing, the result is just "SQSDK/".
 */
package com.cyrelia.common.ui.web;

import com.cyrelia.common.data.bean.SqInfoBean;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;

/**
 * SDK 网页的 UA 追加部分
 */
public class SQWebAgentGetter {
    public static String getCommonAgent() {
        SqInfoBean sqInfo = SqSdkCommonDataRam.getInstance().getSqInfo();
        return "SQSDK/" + (sqInfo != null ? sqInfo.sdkVersion : "");
    }
}

/*
 * Opens pages in FullWebActivity. The customer-service path first builds its URL from the
 * customer-service address with UrlUtil, then both paths go through openActionWebPage.
 */
package com.cyrelia.common.customer;

import android.content.Context;

import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.other.UrlUtil;
import com.cyrelia.common.ui.activity.FullWebActivity;
import com.sq.sdk.tool.util.SqLogUtil;

/**
 * 打开 SDK 网页(FullWebActivity), 如客服页
 */
public class CustomerWebOpener {
    /**
     * 客服页: 带上用户和角色参数
     */
    public static void openCustomerService(Context context) {
        // The finished URL goes through openActionWebPage, so it is logged the same way as any
        // other page.
        openActionWebPage(context, UrlUtil.constructWebUrlParam(context, UrlSqPlatform.CUSTOMER_SERVICE_V3));
    }

    /**
     * 按原样打开链接
     */
    public static void openActionWebPage(Context context, String url) {
        // Logs the full URL, including any parameters added by the caller.
        SqLogUtil.d("【Customer】打开网页: " + url);
        FullWebActivity.startPage(context, url);
    }
}

/*
 * No-op base for the page-finished and activity-result callbacks; subclasses override only the
 * events they need, and WebHookDispatcher passes each event on to them.
 */
package com.sq.webview;

import android.content.Intent;
import android.webkit.WebView;

/**
 * 网页事件钩子, 子类按需覆写
 */
public class SimpleWebHook {
    public void onPageFinished(WebView webView, String url) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

package com.sq.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 网页事件钩子, 子类按需覆写
 */
public class SimpleWebHook {
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

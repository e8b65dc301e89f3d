/*
 * Fans each web event out to every registered hook in the order they were added, by acting as one
 * SimpleWebHook itself. The copy-on-write list lets hooks be added while an event is being
 * delivered, without breaking the loop.
 */
package com.sq.webview;

import android.content.Intent;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把网页事件分发给所有钩子
 */
public class WebHookDispatcher extends SimpleWebHook {
    private final List<SimpleWebHook> mHooks = new CopyOnWriteArrayList<>();

    public void addWebHook(SimpleWebHook hook) {
        // Null hooks are dropped here, so the dispatch loops never need a null check.
        if (hook != null) {
            mHooks.add(hook);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        for (SimpleWebHook hook : mHooks) {
            hook.onPageFinished(webView, url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SimpleWebHook hook : mHooks) {
            hook.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Fluent builder: with() stores the user-agent suffix, the setters record the bar and JS-interface
 * choices, and createSQWebView applies them all to a new SQWebView for one Activity. The title and
 * tool bars default to shown and the system UI to left alone, so a plain
 * with(ua).createSQWebView(...) gives both bars.
 */
package com.sq.webview.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.cyrelia.common.util.StatusBarUtil;
import com.sq.webview.SQBaseJSInterface;
import com.sq.webview.view.SQWebView;

/**
 * 按配置创建 SQWebView
 */
public class WebUICreator {
    private final String mUserAgent;

    private boolean mHideSystemBar;

    private boolean mShowTitleBar = true;

    private boolean mShowToolBar = true;

    private SQBaseJSInterface mJsInterface;

    private WebUICreator(String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * @param userAgent 追加到 WebView 默认 UA 之后
     */
    public static WebUICreator with(String userAgent) {
        return new WebUICreator(userAgent);
    }

    public WebUICreator hideSystemBar(boolean hide) {
        mHideSystemBar = hide;
        return this;
    }

    public WebUICreator showTitleBar(boolean show) {
        mShowTitleBar = show;
        return this;
    }

    public WebUICreator showToolBar(boolean show) {
        mShowToolBar = show;
        return this;
    }

    public WebUICreator jsInterface(SQBaseJSInterface jsInterface) {
        mJsInterface = jsInterface;
        return this;
    }

    public SQWebView createSQWebView(Activity activity, View.OnClickListener closeListener) {
        if (mHideSystemBar) {
            StatusBarUtil.hideSystemUI(activity);
        }
        SQWebView webView = new SQWebView(activity);
        // A null or empty suffix leaves the default user agent untouched; otherwise it is joined
        // with one space, e.g. a default UA followed by " sq_app".
        if (!TextUtils.isEmpty(mUserAgent)) {
            WebSettings settings = webView.getRealWebView().getSettings();
            settings.setUserAgentString(settings.getUserAgentString() + " " + mUserAgent);
        }
        // refreshToolBar also sets the back/forward buttons, which on a fresh view have no history
        // and both end up disabled.
        webView.refreshTitleBar(mShowTitleBar);
        webView.refreshToolBar(mShowToolBar);
        webView.setTitleCloseListener(closeListener);
        // A null interface is ignored by SQWebView, so skipping jsInterface() is allowed.
        webView.addJavascriptInterface(mJsInterface);
        return webView;
    }
}

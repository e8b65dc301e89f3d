/*
 * Full-screen activity that shows one URL in an SQWebView with no title bar or tool bar. startPage
 * passes the URL in the "url" extra. onCreate builds the web view with a JS object whose page
 * proxy is this activity, so that object can call back into close, refresh, invalidateBack and the
 * bar toggles. Back presses from onBackPressed and from the BackInvokedCompat registration both go
 * through handleBack, which steps back in the web history unless the page has turned that off.
 * onDestroy removes the back registration and detaches and destroys the web view.
 */
package com.cyrelia.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.webview.SimpleWebHook;
import com.sq.webview.ui.WebUICreator;
import com.sq.webview.view.SQWebView;
import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.common.other.JsInterface;
import com.cyrelia.common.ui.web.SQWebAgentGetter;
import com.cyrelia.common.util.BackInvokedCompat;
import com.cyrelia.common.util.StatusBarUtil;

public class FullWebActivity extends Activity implements JsInterface.JSPageOperationEx {
    public static final String WEB_URL = "url";

    protected SQWebView mWebView;

    protected String mUrl;

    /**
     * Starts as true. When invalidateBack sets it to false, back closes the activity instead of
     * navigating the web history.
     */
    protected boolean isWebCanGoBack = true;

    private BackInvokedCompat.Registration mBackRegistration;

    public static void startPage(Context context, String url) {
        Intent intent = new Intent(context, FullWebActivity.class);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }

    /**
     * Subclasses can override this to supply another JS object; a new one is created on each
     * onCreate.
     */
    protected BaseJsObj getJsInterface() {
        return new BaseJsObj(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackRegistration = BackInvokedCompat.register(this, this::handleBack);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before any content is set, or Android throws;
        // setContentView comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        BaseJsObj baseJsObj = getJsInterface();
        baseJsObj.setPageProxy(this);

        // The web view's own close action finishes this activity.
        mWebView = WebUICreator.with(SQWebAgentGetter.getCommonAgent())
                .hideSystemBar(true)
                .showTitleBar(false)
                .showToolBar(false)
                .jsInterface(baseJsObj)
                .createSQWebView(FullWebActivity.this, (v) -> {
                    close();
                });

        FrameLayout contentView = new FrameLayout(this);
        contentView.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
        AndroidBug5497Workaround.assistActivity(this);

        if (getIntent() != null) {
            // mUrl stays null when the intent has no "url" extra.
            mUrl = getIntent().getStringExtra(WEB_URL);
        }

        SqLogUtil.e("打开FullWebActivity: " + mUrl);

        mWebView.getRealWebView().getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebView.getWebFunctionWrapper()
                .setActivityMode(this, true)
                .addWebHook(new SimpleWebHook() {
                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        // Hides the system bars again after every page load finishes, because page
                        // content can bring them back.
                        StatusBarUtil.hideSystemUI(FullWebActivity.this.getWindow());
                    }
                });
        // The URL is loaded only after the hook is added, so the first page load also reaches
        // onPageFinished.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void refreshToolBar(boolean show) {
        if (mWebView != null) {
            mWebView.refreshToolBar(show);
        }
    }

    @Override
    public void refreshTitleBar(boolean show) {
        if (mWebView != null) {
            mWebView.refreshTitleBar(show);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void confirm() {
        // Confirm behaves the same as close: the activity just finishes.
        finish();
    }

    @Override
    public void refresh() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void invalidateBack(boolean isWebCanGoBack) {
        this.isWebCanGoBack = isWebCanGoBack;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        if (!isWebCanGoBack) {
            finish();
            return;
        }

        // If the page has history (for example A then B), back returns to A; with no history the
        // activity finishes.
        if (mWebView != null && mWebView.getRealWebView().canGoBack()) {
            mWebView.getRealWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        SqLogUtil.e("FullWebActivity onDestroy");
        if (mBackRegistration != null) {
            mBackRegistration.unregister();
            mBackRegistration = null;
        }

        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.getRealWebView().destroy();
            mWebView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.getWebFunctionWrapper().getWebHookDispatcher().onActivityResult(requestCode, resultCode, data);
        }
    }
}

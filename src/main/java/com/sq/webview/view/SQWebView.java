/*
 * Builds its whole layout in code: a vertical LinearLayout holds a title bar, the real WebView
 * with all remaining height, and a bottom tool bar. Titles reported by the chrome client go into
 * the title text, and every finished page refreshes the back/forward buttons and forwards the
 * event to the wrapper's WebHookDispatcher. Both close buttons go through close, which prefers a
 * listener set with setTitleCloseListener and otherwise finishes the wrapper's activity only in
 * activity mode.
 */
package com.sq.webview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.webview.SQBaseJSInterface;
import com.sq.webview.WebFunctionWrapper;

/**
 * SDK 网页容器: 标题栏(标题+关闭), 真正的 WebView, 工具栏(后退/前进/刷新/关闭)
 */
public class SQWebView extends FrameLayout {
    private final WebView mWebView;

    private final LinearLayout mTitleBar;

    private final TextView mTitle;

    private final LinearLayout mToolBar;

    private final TextView mToolBack;

    private final TextView mToolForward;

    /**
     * Each view owns its own wrapper; hooks and the activity mode must be set through
     * getWebFunctionWrapper for page events and close to reach them.
     */
    private final WebFunctionWrapper mWrapper = new WebFunctionWrapper();

    /**
     * Set by setTitleCloseListener; when non-null it replaces the activity-mode finish in close.
     */
    private View.OnClickListener mCloseListener;

    @SuppressLint("SetJavaScriptEnabled")
    public SQWebView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mTitleBar = new LinearLayout(context);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        mTitleBar.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 lets the title take all width left after the 44dp close button.
        mTitleBar.addView(mTitle, new LinearLayout.LayoutParams(0, dp(44), 1));
        // This close button is added while mToolBar is still null, so barButton gives it weight 0
        // and a fixed 44dp width.
        barButton(context, mTitleBar, "✕", v -> close());
        root.addView(mTitleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mWebView = new WebView(context);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Passing the current visibility back in keeps the tool bar shown or hidden as it
                // is, and only re-reads canGoBack/canGoForward now that the history has changed.
                // The hooks run after this, so they see updated buttons.
                refreshToolBar(mToolBar.getVisibility() == VISIBLE);
                mWrapper.getWebHookDispatcher().onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });
        // Height 0 with weight 1 makes the WebView fill whatever height the two bars leave.
        root.addView(mWebView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mToolBar = new LinearLayout(context);
        mToolBar.setBackgroundColor(Color.WHITE);
        // mToolBar is assigned just above, so barButton sees bar == mToolBar and gives all four
        // tool buttons weight 1, i.e. equal shares of the width.
        mToolBack = barButton(context, mToolBar, "‹", v -> {
            // The check makes a tap do nothing when there is no history to go to.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        });
        mToolForward = barButton(context, mToolBar, "›", v -> {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        });
        barButton(context, mToolBar, "↻", v -> reload());
        barButton(context, mToolBar, "✕", v -> close());
        root.addView(mToolBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView barButton(Context context, LinearLayout bar, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setOnClickListener(listener);
        // Weight is 1 only for the tool bar, so its buttons stretch evenly while title bar buttons
        // keep their 44dp width.
        bar.addView(button, new LinearLayout.LayoutParams(dp(44), dp(44), bar == mToolBar ? 1 : 0));
        return button;
    }

    private int dp(int value) {
        // Converts dp to pixels for the current screen; at density 2.0, 44 becomes 88, and the int
        // cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A listener always wins; without one, the activity is finished only if activity mode is on
     * and an activity was set, otherwise close does nothing.
     */
    private void close() {
        if (mCloseListener != null) {
            mCloseListener.onClick(this);
        } else if (mWrapper.isActivityMode() && mWrapper.getActivity() != null) {
            mWrapper.getActivity().finish();
        }
    }

    public WebView getRealWebView() {
        return mWebView;
    }

    public WebFunctionWrapper getWebFunctionWrapper() {
        return mWrapper;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(SQBaseJSInterface jsInterface) {
        if (jsInterface != null) {
            // The interface's name becomes the JS object's name on the page's window.
            mWebView.addJavascriptInterface(jsInterface, jsInterface.getName());
        }
    }

    public void loadUrl(String url) {
        // Null or empty urls are logged and skipped, so the WebView keeps its current page.
        if (TextUtils.isEmpty(url)) {
            SqLogUtil.e("SQWebView: url为空, 不加载");
            return;
        }
        mWebView.loadUrl(url);
    }

    public void reload() {
        mWebView.reload();
    }

    /**
     * 显示/隐藏工具栏, 并按网页历史刷新后退/前进按钮
     */
    public void refreshToolBar(boolean show) {
        mToolBar.setVisibility(show ? VISIBLE : GONE);
        // Enabled states reflect the history at call time; onPageFinished calls this again after
        // each load.
        mToolBack.setEnabled(mWebView.canGoBack());
        mToolForward.setEnabled(mWebView.canGoForward());
    }

    /**
     * 显示/隐藏标题栏(带关闭按钮)
     */
    public void refreshTitleBar(boolean show) {
        mTitleBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitleCloseListener(View.OnClickListener listener) {
        mCloseListener = listener;
    }

    /**
     * 背景色同时给到真正的 WebView, 半透明背景才能透出来
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Without this, the real WebView would paint its own background over the container color,
        // and a half-transparent color would not show through.
        mWebView.setBackgroundColor(color);
    }
}

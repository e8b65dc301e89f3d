/*
 * Shows a full-screen web page inside a dialog. onCreate builds an SQWebView with no title bar or
 * toolbar, sets it as the content and loads mUrl. A JS object from getJsInterface routes the
 * page's close, confirm and refresh back to this dialog. The back key first steps back through the
 * page history and closes the dialog only when there is nothing to go back to.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.cyrelia.common.other.BaseJsObj;
import com.cyrelia.common.other.JsInterface;
import com.cyrelia.common.ui.web.SQWebAgentGetter;
import com.cyrelia.common.util.SQContextWrapper;
import com.sq.webview.SQBaseJSInterface;
import com.sq.webview.ui.WebUICreator;
import com.sq.webview.view.SQWebView;

/**
 * 全屏网页弹窗: 显示时加载 mUrl; 网页的页面操作回到 close/confirm/refresh
 */
public class FullWebViewDialog extends FullTranslucentDialog implements JsInterface.JSPageOperationEx {
    protected SQWebView mWebView;

    protected String mUrl;

    public FullWebViewDialog(Context context) {
        super(context);
    }

    /**
     * Subclasses may return another JS object. Returning null skips setPageProxy and passes null
     * to the builder.
     */
    protected BaseJsObj getJsInterface() {
        return new BaseJsObj(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseJsObj jsObj = getJsInterface();
        if (jsObj != null) {
            // Linking the proxy lets page calls reach close, confirm and refresh here, which
            // dismiss or reload this dialog.
            jsObj.setPageProxy(this);
        }
        // The close callback given to createSQWebView runs close(), which dismisses the dialog.
        mWebView = WebUICreator.with(SQWebAgentGetter.getCommonAgent())
                .showTitleBar(false)
                .showToolBar(false)
                .jsInterface(jsObj)
                .createSQWebView(getActivity(), v -> close());
        setContentView(mWebView);
        // mUrl is read only here, so it has to be set before the dialog is shown. Changing it
        // later does not reload the page.
        mWebView.loadUrl(mUrl);
    }

    /**
     * Walks down ContextWrapper layers until it finds an Activity. If none is found, it falls back
     * to the activity saved by SQContextWrapper.init, which can be null.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return SQContextWrapper.getActivity();
    }

    /**
     * mWebView is created in onCreate, so this works only after the dialog has been created.
     */
    public void addJavascriptInterface(SQBaseJSInterface jsInterface) {
        mWebView.addJavascriptInterface(jsInterface);
    }

    @Override
    public void refreshToolBar(boolean show) {
        mWebView.refreshToolBar(show);
    }

    @Override
    public void refreshTitleBar(boolean show) {
        mWebView.refreshTitleBar(show);
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void confirm() {
        dismiss();
    }

    @Override
    public void refresh() {
        mWebView.reload();
    }

    @Override
    public void invalidateBack(boolean isWebCanGoBack) {
    }

    @Override
    public void onBackPressed() {
        // Example: on the second page of a site, back returns to the first page. On the first
        // page, the dialog's default back handling runs.
        if (mWebView != null && mWebView.getRealWebView().canGoBack()) {
            mWebView.getRealWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }
}

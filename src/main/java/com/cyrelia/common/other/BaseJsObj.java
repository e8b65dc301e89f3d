/*
 * JavaScript bridge object. Each exposed method posts its work to the UI thread, either forwarding
 * page operations to the proxy set by setPageProxy or handing named function calls to the function
 * router with their JSON in a bundle. The activity for a function call is found by unwrapping the
 * context given at construction, falling back to the globally tracked activity.
 */
package com.cyrelia.common.other;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.cyrelia.common.route.FunctionRouterManager;
import com.cyrelia.common.util.SqAtyRef;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.ThreadHelper;
import com.sq.webview.SQBaseJSInterface;

/**
 * SDK 网页的 JS 对象(window.sqsdk): 页面操作交给 page proxy, 功能调用交给 FunctionRouterManager.
 * JS 方法在 JavaBridge 线程执行, 都转到 UI 线程.
 */
public class BaseJsObj extends SQBaseJSInterface {
    public static final String JS_NAME = "sqsdk";

    private JsInterface.JSPageOperationEx mPageProxy;

    public BaseJsObj(Context context) {
        super(JS_NAME, context);
    }

    public void setPageProxy(JsInterface.JSPageOperationEx pageProxy) {
        mPageProxy = pageProxy;
    }

    private void onPage(PageAction action) {
        // The proxy is read on the UI thread when the task runs, so a proxy that has been set to
        // null since the JS call is skipped instead of called.
        ThreadHelper.getInstance().postRunInUiThread(() -> {
            if (mPageProxy != null) {
                action.run(mPageProxy);
            }
        });
    }

    private interface PageAction {
        void run(JsInterface.JSPageOperationEx page);
    }

    @JavascriptInterface
    public void close() {
        onPage(JsInterface.JSPageOperationEx::close);
    }

    @JavascriptInterface
    public void confirm() {
        onPage(JsInterface.JSPageOperationEx::confirm);
    }

    @JavascriptInterface
    public void refresh() {
        onPage(JsInterface.JSPageOperationEx::refresh);
    }

    @JavascriptInterface
    public void refreshToolBar(boolean show) {
        onPage(page -> page.refreshToolBar(show));
    }

    @JavascriptInterface
    public void refreshTitleBar(boolean show) {
        onPage(page -> page.refreshTitleBar(show));
    }

    @JavascriptInterface
    public void invalidateBack(boolean isWebCanGoBack) {
        onPage(page -> page.invalidateBack(isWebCanGoBack));
    }

    /**
     * 调用 SDK 功能, 如 callFunction("func_share", "{...}")
     *
     * @param name 功能名
     * @param data 功能参数(json), 以 "data" 放入 extra
     */
    @JavascriptInterface
    public void callFunction(String name, String data) {
        SqLogUtil.d("【JsObj】callFunction " + name + ": " + data);
        Bundle extra = new Bundle();
        extra.putString("data", data);
        // getActivity also runs on the UI thread, at the moment the task executes rather than when
        // JS made the call.
        ThreadHelper.getInstance().postRunInUiThread(() ->
                FunctionRouterManager.getInstance().call(getActivity(), name, extra));
    }

    private Activity getActivity() {
        Context context = mContext;
        // Walks the ContextWrapper chain; for example, a themed wrapper around an Activity yields
        // that Activity, while an application context ends the loop and uses the fallback.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return SqAtyRef.getInstance().getActivity();
    }
}

package com.sq.webview;

import android.content.Context;

/**
 * JS 对象的基类: 以 name 为名加到 WebView 上, 页面通过 window.{name} 调用 @JavascriptInterface 方法
 */
public class SQBaseJSInterface {
    protected final String mName;

    protected final Context mContext;

    public SQBaseJSInterface(String name, Context context) {
        mName = name;
        mContext = context;
    }

    public String getName() {
        return mName;
    }

    public Context getContext() {
        return mContext;
    }
}

/*
 * Contract that a web page's JS object uses to drive its hosting screen: tool and title bars,
 * closing, confirming, reloading and back handling.
 */
package com.cyrelia.common.other;

/**
 * 网页 JS 对象与页面之间的接口
 */
public interface JsInterface {
    /**
     * 网页对承载页面的操作
     */
    interface JSPageOperationEx {
        void refreshToolBar(boolean show);

        void refreshTitleBar(boolean show);

        void close();

        void confirm();

        void refresh();

        void invalidateBack(boolean isWebCanGoBack);
    }
}

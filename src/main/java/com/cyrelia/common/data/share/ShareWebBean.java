/*
 * Link share content holding a single web page URL, which stays null until setWebPageUrl is
 * called.
 */
package com.cyrelia.common.data.share;

/**
 * 链接分享内容
 */
public class ShareWebBean implements IShareMedia {
    private String mWebPageUrl;

    public String getWebPageUrl() {
        return mWebPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.mWebPageUrl = webPageUrl;
    }

    @Override
    public int category() {
        return 2;
    }

    @Override
    public String toString() {
        return "ShareWebBean{" + mWebPageUrl + "}";
    }
}

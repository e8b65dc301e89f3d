package com.privoza.login.ui;

/**
 * 登录模块的页面容器(弹窗), 由 ChildPage 用来设置容器外观和关闭容器
 */
public interface PageController {

    void setBackgroundColor(int color);

    void setActionBarTitle(int stringRes);

    /**
     * 关闭按钮点击时先交给 listener, 它返回 true 表示已处理, 容器不再关闭
     */
    void setOnCloseClickListener(OnCloseClickListener listener);

    /**
     * 关闭当前页, 没有上一页时关闭容器
     */
    void close();

    /**
     * @param all true 时直接关闭整个容器
     */
    void close(boolean all);

    interface OnCloseClickListener {
        boolean onCloseClick();
    }
}

/*
 * Base for pages shown in a LoginDialog: subclasses supply a view and a title string resource, and
 * the controller is kept once set so click handlers can reach it later.
 */
package com.privoza.login.ui.page;

import android.view.View;

import com.privoza.login.ui.ChildPage;
import com.privoza.login.ui.PageController;

/**
 * LoginDialog 里的一页: 建好的 View 和标题
 */
public abstract class BasePage implements ChildPage {

    /**
     * Null until setPageController is called; subclasses read it only inside click listeners.
     */
    private PageController mPageController;

    public abstract View getView();

    public abstract int getTitle();

    @Override
    public PageController getPageController() {
        return mPageController;
    }

    @Override
    public void setPageController(PageController pageController) {
        mPageController = pageController;
    }

    @Override
    public boolean onBackPressed() {
        // Does not consume the back press by default.
        return false;
    }
}

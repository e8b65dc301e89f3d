/*
 * A Dialog that keeps a stack of BasePage objects and shows only the top one under a shared title
 * bar, serving as their PageController. push adds a page and shows it. close pops one page and
 * dismisses the dialog when none remain, while close(true) empties the stack first. The close
 * button consults the top page's listener, and Back consults the top page's onBackPressed, before
 * anything is popped.
 */
package com.privoza.login.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privoza.login.R;
import com.privoza.login.ui.PageController;
import com.privoza.login.ui.page.BasePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录和账号面板的弹窗: 标题栏(标题, 关闭按钮)下面是一叠页面, 显示最上面一页
 */
public class LoginDialog extends Dialog implements PageController {

    private final List<BasePage> mPages = new ArrayList<>();
    private final View mRoot;
    private final TextView mTitle;
    private final FrameLayout mContainer;
    private OnCloseClickListener mCloseListener;

    public LoginDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sy37_dialog_login);
        setCanceledOnTouchOutside(false);
        mRoot = findViewById(R.id.sy37_login_root);
        mTitle = findViewById(R.id.sy37_login_title);
        mContainer = findViewById(R.id.sy37_login_container);
        findViewById(R.id.sy37_login_close).setOnClickListener(v -> {
            if (mCloseListener != null && mCloseListener.onCloseClick()) {
                return;
            }
            close(true);
        });
    }

    /**
     * 新页面放到最上面并显示
     */
    public LoginDialog push(BasePage page) {
        page.setPageController(this);
        mPages.add(page);
        showTop();
        return this;
    }

    private void showTop() {
        BasePage page = mPages.get(mPages.size() - 1);
        // A page's close listener is cleared whenever the top changes, including when that page
        // returns to the top after the one above it closes.
        mCloseListener = null;
        mContainer.removeAllViews();
        // getView is called and its view re-added every time the page becomes the top.
        mContainer.addView(page.getView());
        setActionBarTitle(page.getTitle());
    }

    @Override
    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    @Override
    public void setActionBarTitle(int stringRes) {
        mTitle.setText(stringRes);
    }

    @Override
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mCloseListener = listener;
    }

    @Override
    public void close() {
        // The guard lets close on an empty stack still dismiss instead of throwing.
        if (!mPages.isEmpty()) {
            mPages.remove(mPages.size() - 1);
        }
        if (mPages.isEmpty()) {
            dismiss();
        } else {
            showTop();
        }
    }

    @Override
    public void close(boolean all) {
        if (all) {
            mPages.clear();
        }
        close();
    }

    @Override
    public void onBackPressed() {
        // An empty stack, or a top page that returns false, pops one page; super is never called,
        // so Back closes the dialog only through close.
        if (mPages.isEmpty() || !mPages.get(mPages.size() - 1).onBackPressed()) {
            close();
        }
    }
}

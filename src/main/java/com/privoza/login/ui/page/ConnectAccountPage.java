/*
 * Page with account and password fields whose button passes both, with the hosting LoginDialog, to
 * SqLoginManager.bind. The input is read on each click, not when the page is built.
 */
package com.privoza.login.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.privoza.login.R;
import com.privoza.login.SqLoginManager;
import com.privoza.login.ui.dialog.LoginDialog;

/**
 * 绑定账号: 把当前游客绑定到账号和密码
 */
public class ConnectAccountPage extends BasePage {

    private final View mView;

    public ConnectAccountPage(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.sy37_page_connect_account, null);
        EditText account = mView.findViewById(R.id.sy37_connect_account);
        EditText password = mView.findViewById(R.id.sy37_connect_password);
        // The account is trimmed but the password is sent as typed, so leading or trailing spaces
        // stay part of it; the controller cast needs this page to be hosted by a LoginDialog.
        mView.findViewById(R.id.sy37_connect_btn).setOnClickListener(v ->
                SqLoginManager.getInstance().bind((LoginDialog) getPageController(),
                        account.getText().toString().trim(), password.getText().toString()));
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public int getTitle() {
        return R.string.sy37_connect_title;
    }
}

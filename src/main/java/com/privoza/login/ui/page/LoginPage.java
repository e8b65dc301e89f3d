/*
 * Login page with a guest button and an account/password group, each shown only if SqLoginManager
 * reports that login type as enabled. The isSwitch flag is stored once and passed to both login
 * calls and to getTitle, so the same layout serves first login and account switching. Clicks cast
 * the page controller to LoginDialog.
 */
package com.privoza.login.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cyrelia.common.base.LoginType;
import com.privoza.login.R;
import com.privoza.login.SqLoginManager;
import com.privoza.login.ui.dialog.LoginDialog;

/**
 * 登录页: 游客登录, 账号密码登录(配置里有的方式才显示). isSwitch 时是账号面板里的切换账号
 */
public class LoginPage extends BasePage {

    private final View mView;
    private final boolean mIsSwitch;

    public LoginPage(Context context, boolean isSwitch) {
        mIsSwitch = isSwitch;
        mView = LayoutInflater.from(context).inflate(R.layout.sy37_page_login, null);
        SqLoginManager manager = SqLoginManager.getInstance();
        View guest = mView.findViewById(R.id.sy37_login_guest);
        // A GONE view receives no clicks, so the listener set next matters only when guest login
        // is enabled.
        guest.setVisibility(manager.isLoginTypeEnabled(LoginType.GUEST) ? View.VISIBLE : View.GONE);
        guest.setOnClickListener(v -> manager.guestLogin((LoginDialog) getPageController(), mIsSwitch));
        mView.findViewById(R.id.sy37_login_account_group).setVisibility(
                manager.isLoginTypeEnabled(LoginType.ACCOUNT) ? View.VISIBLE : View.GONE);
        EditText account = mView.findViewById(R.id.sy37_login_account);
        EditText password = mView.findViewById(R.id.sy37_login_password);
        // Fields are read at click time; the account is trimmed, the password is sent as typed.
        mView.findViewById(R.id.sy37_login_account_btn).setOnClickListener(v ->
                manager.accountLogin((LoginDialog) getPageController(),
                        account.getText().toString().trim(), password.getText().toString(), mIsSwitch));
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public int getTitle() {
        // Switch mode reuses the panel's switch label as its title.
        return mIsSwitch ? R.string.sy37_panel_switch : R.string.sy37_login_title;
    }
}

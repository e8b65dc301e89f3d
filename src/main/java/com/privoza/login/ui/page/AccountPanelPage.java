/*
 * Builds the account panel view once, in the constructor, from whoever is the current user at that
 * moment. It shows the user name or a not-logged-in text, wires the switch, bind and logout
 * entries, and may append an auth update button. Each click casts the page controller to
 * LoginDialog, so the page must be pushed into a LoginDialog before any click. Switching and
 * binding push further pages onto that dialog; logout is handed to SqLoginManager. The view does
 * not refresh itself if the user changes later.
 */
package com.privoza.login.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.base.MoreServiceType;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqMoreServiceStyleBean;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.privoza.login.R;
import com.privoza.login.SqLoginManager;
import com.privoza.login.auth.DealAuthManager;
import com.privoza.login.ui.dialog.LoginDialog;

/**
 * 账号面板: 切换账号, 绑定账号, 登出; 关闭是弹窗的关闭按钮.
 * 其它入口(如配置了的实名信息更新)加到 sy37_panel_items 里.
 */
public class AccountPanelPage extends BasePage {

    private final View mView;

    public AccountPanelPage(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.sy37_page_account_panel, null);
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        TextView userText = mView.findViewById(R.id.sy37_panel_user);
        // A null user means no one is logged in; the same null check drives the visibility of the
        // user-only entries below.
        userText.setText(user == null ? context.getString(R.string.sy37_panel_not_login)
                : context.getString(R.string.sy37_panel_user, user.getUname()));
        SqLoginManager manager = SqLoginManager.getInstance();
        // Pushes a LoginPage in switch mode, so it reuses the login layout with the switch title.
        mView.findViewById(R.id.sy37_panel_switch).setOnClickListener(v ->
                ((LoginDialog) getPageController()).push(new LoginPage(v.getContext(), true)));
        // 绑定只对游客, 登出只对已登录用户显示
        View connect = mView.findViewById(R.id.sy37_panel_connect);
        View logout = mView.findViewById(R.id.sy37_panel_logout);
        // Shown only when a user exists and its type string equals the guest login type name; e.g.
        // a null user or an account-type user gives GONE.
        connect.setVisibility(user == null || !LoginType.GUEST.name.equals(user.getType()) ? View.GONE : View.VISIBLE);
        logout.setVisibility(user == null ? View.GONE : View.VISIBLE);
        connect.setOnClickListener(v ->
                ((LoginDialog) getPageController()).push(new ConnectAccountPage(v.getContext())));
        // The manager is fetched once at construction and captured by the listener.
        logout.setOnClickListener(v -> manager.logout((LoginDialog) getPageController()));
        // 实名信息更新: 配置(style_config)列出 auth_update 时
        if (user != null && SqMoreServiceStyleBean.contains(MoreServiceType.AUTH_UPDATE)) {
            // Added in code at the end of the root view, which is cast to ViewGroup for this, so
            // it appears after the layout's own children.
            Button authUpdate = new Button(context);
            authUpdate.setText(R.string.sy37_panel_auth_update);
            authUpdate.setOnClickListener(v -> {
                RoleInfoBean role = UserInfoManager.getInstance().getCurrentRoleInfo();
                // An empty RoleInfoBean is passed when no role is known, so updateAuthInfo always
                // gets a non-null argument; the role is read at click time, not at construction.
                DealAuthManager.Companion.getInstance().updateAuthInfo(role != null ? role : new RoleInfoBean());
            });
            ((ViewGroup) mView).addView(authUpdate);
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public int getTitle() {
        return R.string.sy37_panel_title;
    }
}

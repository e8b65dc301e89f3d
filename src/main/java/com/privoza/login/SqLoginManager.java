/*
 * Drives login for the host. login tries a token re-login of the last user when auto login is on,
 * and otherwise opens a LoginDialog holding a LoginPage; showPanelDialog opens the account panel.
 * Pages call back into guestLogin, accountLogin, bind and logout, and their results reach the
 * LoginResultListener through loginSuccess or fail, so setSqResultListener must come first.
 * mDialog tracks the one open dialog, and mLoginPending decides whether its dismissal reports
 * CLOSE_DIALOG.
 */
package com.privoza.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrelia.common.base.LoginType;
import com.cyrelia.common.data.bean.SqLoginStyleBean;
import com.cyrelia.common.data.bean.SqSwitchBean;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.cyrelia.common.util.SqAtyRef;
import com.cyrelia.common.util.SqResUtilEx;
import com.cyrelia.floatwindow.SqFloatManager;
import com.cyrelia.login.LoginBundle;
import com.cyrelia.login.LoginResultListener;
import com.cyrelia.login.SqLoginError;
import com.privoza.login.ui.dialog.AgeVerificationDialog;
import com.privoza.login.ui.dialog.LoginDialog;
import com.privoza.login.ui.page.AccountPanelPage;
import com.privoza.login.ui.page.ConnectAccountPage;
import com.privoza.login.ui.page.LoginPage;
import com.privoza.login.utils.LoginMethodUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.VolleyError;

import org.json.JSONObject;

import java.util.List;

/**
 * 登录入口: 自动登录或登录弹窗(游客, 账号密码), 账号面板(切换账号, 绑定账号, 登出).
 * 结果交给 setSqResultListener 的监听.
 */
public class SqLoginManager {

    private static final String TAG = "【Login】";

    public static final String SUB_PAGE_CONNECT_ACCOUNT = "SUB_PAGE_CONNECT_ACCOUNT";

    /**
     * volatile for the double-checked locking in getInstance, so no thread sees a half-built
     * instance.
     */
    private static volatile SqLoginManager sInstance;

    /**
     * Fallback Activity from init, used by resolveActivity when SqAtyRef has none.
     */
    private Activity mActivity;
    private LoginResultListener mListener;
    /**
     * The dialog currently shown; its own dismiss listener clears it, and showDialog dismisses it
     * before opening another.
     */
    private LoginDialog mDialog;
    /**
     * 登录弹窗关闭时还没登录成功, 回调 CLOSE_DIALOG
     */
    private boolean mLoginPending;

    private SqLoginManager() {
    }

    public static SqLoginManager getInstance() {
        if (sInstance == null) {
            synchronized (SqLoginManager.class) {
                if (sInstance == null) {
                    sInstance = new SqLoginManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void setSqResultListener(LoginResultListener listener) {
        mListener = listener;
    }

    /**
     * 开了自动登录且有上次登录用户时直接用它登录, 否则打开登录弹窗
     */
    public void login() {
        UserInfo last = UserInfoManager.getInstance().getLastUser();
        // Auto login needs both the switch and a stored last user; otherwise the dialog opens
        // directly.
        if (SqSwitchBean.getInstance().isAutoLoginEnable() && last != null) {
            SqLogUtil.i(TAG + "自动登录 " + last);
            SqLoginHttpUtil.tokenLogin(last.getToken(), new SqHttpCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    // A success reply without a parsable user also falls back to the dialog,
                    // without a toast.
                    if (!loginSuccess(data, false)) {
                        showLoginDialog();
                    }
                }

                @Override
                public void onServerError(int code, String msg) {
                    SqLogUtil.w(TAG + "自动登录失败 " + code + " " + msg);
                    ToastView.show(msg);
                    showLoginDialog();
                }

                @Override
                public void onRequestError(int code, String msg, VolleyError e) {
                    // Network errors take the same path as server errors: log, toast msg, open the
                    // dialog.
                    onServerError(code, msg);
                }
            });
            return;
        }
        showLoginDialog();
    }

    private void showLoginDialog() {
        Activity activity = resolveActivity(null);
        if (activity == null) {
            SqLogUtil.e(TAG + "没有 Activity, 无法显示登录弹窗");
            return;
        }
        // Set before showing, so that closing the dialog without logging in reports CLOSE_DIALOG;
        // loginSuccess clears the flag.
        mLoginPending = true;
        showDialog(activity).push(new LoginPage(activity, false));
    }

    public void showPanelDialog() {
        showPanelDialog(null, null);
    }

    /**
     * 打开账号面板, page 为 SUB_PAGE_CONNECT_ACCOUNT 时直接到绑定账号页
     */
    public void showPanelDialog(Activity activity, String page) {
        activity = resolveActivity(activity);
        if (activity == null) {
            SqLogUtil.e(TAG + "没有 Activity, 无法显示账号面板");
            return;
        }
        // Dismissing a panel reports nothing. Clearing the flag also drops a pending state left by
        // an earlier login dialog, which showDialog dismisses with its listener removed.
        mLoginPending = false;
        LoginDialog dialog = showDialog(activity).push(new AccountPanelPage(activity));
        // The connect page is pushed over the panel only for a logged-in user; otherwise page is
        // ignored.
        if (SUB_PAGE_CONNECT_ACCOUNT.equals(page) && UserInfoManager.getInstance().isLogin()) {
            dialog.push(new ConnectAccountPage(activity));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 这里的登录方式(游客, 账号)不经过其它 Activity
    }

    /**
     * 配置(style_config)列出的登录方式; 没有配置时两种都可用
     */
    public boolean isLoginTypeEnabled(LoginType type) {
        List<LoginType> list = SqLoginStyleBean.getLoginTypeList();
        // An empty config list means no restriction, so every type passes; otherwise only listed
        // types pass.
        return list.isEmpty() || list.contains(type);
    }

    public void guestLogin(LoginDialog dialog, boolean isSwitch) {
        SqLoginHttpUtil.guestLogin(loginCallback(dialog, isSwitch));
    }

    /**
     * 账号密码登录, 账号不存在时注册
     */
    public void accountLogin(LoginDialog dialog, String uname, String pwd, boolean isSwitch) {
        if (!checkInput(dialog, uname, pwd)) {
            return;
        }
        // One callback serves both the login and a follow-up register, so either result reaches
        // the same handlers.
        SqHttpCallback<JSONObject> callback = loginCallback(dialog, isSwitch);
        SqLoginHttpUtil.accountLogin(uname, pwd, new SqHttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onServerError(int code, String msg) {
                // CODE_USER_NOT_EXIST turns the login into a register with the same uname and pwd;
                // any other code fails as usual.
                if (code == SqLoginHttpUtil.CODE_USER_NOT_EXIST) {
                    SqLogUtil.i(TAG + "账号不存在, 注册 " + uname);
                    SqLoginHttpUtil.register(uname, pwd, callback);
                } else {
                    callback.onServerError(code, msg);
                }
            }

            @Override
            public void onRequestError(int code, String msg, VolleyError e) {
                callback.onRequestError(code, msg, e);
            }
        });
    }

    /**
     * 把当前游客绑定到账号密码
     */
    public void bind(LoginDialog dialog, String uname, String pwd) {
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        // With no current user, the method returns without a toast; input is checked only once a
        // user exists.
        if (user == null || !checkInput(dialog, uname, pwd)) {
            return;
        }
        SqLoginHttpUtil.bind(user.getToken(), uname, pwd, new SqHttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                UserInfo bound = UserInfo.parse(data);
                if (bound == null) {
                    // An unparsable reply is handled as a server error with the generic failure
                    // text, so the dialog stays open.
                    onServerError(SqLoginError.ERROR_SERVER, SqResUtilEx.getStringById(dialog.getContext(), R.string.sy37_login_failed));
                    return;
                }
                SqLogUtil.i(TAG + "绑定成功 " + bound);
                UserInfoManager.getInstance().setCurrentUser(bound);
                ToastView.show(dialog.getContext(), SqResUtilEx.getStringById(dialog.getContext(), R.string.sy37_connect_success));
                dialog.close(true);
                mListener.onSuccess(LoginResultListener.Type.MANAGE_ACCOUNT_CONNECT, new LoginBundle().put(bound).toBundle());
            }

            @Override
            public void onServerError(int code, String msg) {
                fail(dialog, LoginResultListener.Type.MANAGE_ACCOUNT_CONNECT, code, msg);
            }

            @Override
            public void onRequestError(int code, String msg, VolleyError e) {
                fail(dialog, LoginResultListener.Type.MANAGE_ACCOUNT_CONNECT, code, msg);
            }
        });
    }

    /**
     * 面板登出: 不再自动登录这个用户
     */
    public void logout(LoginDialog dialog) {
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        SqLogUtil.i(TAG + "登出 " + user);
        // Only the stored last user is cleared, so the next login skips auto login; this method
        // does not reset the current user.
        UserInfoManager.getInstance().clearLastUser();
        SqFloatManager.getInstance().hideFloatView();
        dialog.close(true);
        mListener.onSuccess(LoginResultListener.Type.ACCOUNT_LOGOUT, new LoginBundle().put(user).toBundle());
    }

    private boolean checkInput(LoginDialog dialog, String uname, String pwd) {
        // The account is checked first, so an empty uname gives the empty-account tip even when
        // pwd is also empty; 0 means both are present.
        int tip = TextUtils.isEmpty(uname) ? R.string.sy37_login_empty_account
                : TextUtils.isEmpty(pwd) ? R.string.sy37_login_empty_password : 0;
        if (tip != 0) {
            ToastView.show(dialog.getContext(), SqResUtilEx.getStringById(dialog.getContext(), tip));
        }
        return tip == 0;
    }

    private SqHttpCallback<JSONObject> loginCallback(LoginDialog dialog, boolean isSwitch) {
        // isSwitch picks the type reported on failure; loginSuccess chooses the success type
        // itself.
        LoginResultListener.Type type = isSwitch ? LoginResultListener.Type.CHANGE_ACCOUNT : LoginResultListener.Type.LOGIN;
        return new SqHttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (loginSuccess(data, isSwitch)) {
                    dialog.close(true);
                } else {
                    // Goes through this callback's own onServerError, so an unparsable user ends
                    // in fail like any server error.
                    onServerError(SqLoginError.ERROR_SERVER, SqResUtilEx.getStringById(dialog.getContext(), R.string.sy37_login_failed));
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                fail(dialog, type, code, msg);
            }

            @Override
            public void onRequestError(int code, String msg, VolleyError e) {
                fail(dialog, type, code, msg);
            }
        };
    }

    /**
     * 登录或切换账号成功: 记为当前用户, 回调 LOGIN 或 CHANGE_ACCOUNT(带 login_method_type).
     * data 不是用户时返回 false
     */
    private boolean loginSuccess(JSONObject data, boolean isSwitch) {
        UserInfo user = UserInfo.parse(data);
        if (user == null) {
            return false;
        }
        // Read before setCurrentUser so a switch can tell whether someone was already logged in.
        boolean wasLogin = UserInfoManager.getInstance().isLogin();
        SqLogUtil.i(TAG + (isSwitch ? "切换账号成功 " : "登录成功 ") + user);
        mLoginPending = false;
        UserInfoManager.getInstance().setCurrentUser(user);
        LoginBundle bundle = new LoginBundle().put(user).put(LoginType.get(user.getType()));
        if (isSwitch) {
            // For a switch, the marker is changeAccountType when a user was logged in before and
            // loginType when none was.
            bundle.put(wasLogin ? LoginMethodUtils.changeAccountType : LoginMethodUtils.loginType);
            mListener.onSuccess(LoginResultListener.Type.CHANGE_ACCOUNT, bundle.toBundle());
        } else {
            mListener.onSuccess(LoginResultListener.Type.LOGIN, bundle.toBundle());
        }
        // 年龄验证(开启且服务端说该用户还需验证时打开)
        AgeVerificationDialog.checkAfterLogin(resolveActivity(null));
        return true;
    }

    /**
     * 失败提示服务端(或网络)的消息, 弹窗保留可以重试. 登录失败回调 onFailed;
     * 切换账号失败时原来的用户仍登录着, 只提示.
     */
    private void fail(LoginDialog dialog, LoginResultListener.Type type, int code, String msg) {
        SqLogUtil.w(TAG + type + " 失败 " + code + " " + msg);
        ToastView.show(dialog.getContext(), msg);
        // For CHANGE_ACCOUNT, only the toast is shown.
        if (type == LoginResultListener.Type.CHANGE_ACCOUNT) {
            return;
        }
        SqLoginError error = new SqLoginError(SqLoginError.ERROR_SERVER, msg, code, msg);
        mListener.onFailed(type, new LoginBundle().put(error).toBundle());
    }

    private LoginDialog showDialog(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            // The old listener is removed first, so dismissing the replaced dialog neither clears
            // mDialog nor reports CLOSE_DIALOG.
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        LoginDialog dialog = new LoginDialog(activity);
        dialog.setOnDismissListener(d -> {
            // mDialog is cleared only while it still points at this dialog, so a late dismiss of
            // an older dialog cannot wipe a newer reference.
            if (mDialog == d) {
                mDialog = null;
            }
            if (mLoginPending) {
                mLoginPending = false;
                SqLogUtil.i(TAG + "关闭登录弹窗");
                // Reported through onSuccess with an empty Bundle; the flag is cleared first, so
                // this fires once per pending login.
                mListener.onSuccess(LoginResultListener.Type.CLOSE_DIALOG, new Bundle());
            }
        });
        mDialog = dialog;
        dialog.show();
        return dialog;
    }

    /**
     * Order of choice: the given Activity, then SqAtyRef's current one, then the one from init;
     * the result is null only if all three are missing.
     */
    private Activity resolveActivity(Activity activity) {
        if (activity == null) {
            activity = SqAtyRef.getInstance().getActivity();
        }
        return activity != null ? activity : mActivity;
    }
}

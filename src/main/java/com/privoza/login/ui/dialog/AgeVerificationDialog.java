/*
 * After login, decides whether a user needs age verification. If so, it shows a full-screen,
 * non-cancelable DialogFragment hosting one EmailVerificationFragment. checkAfterLogin asks the
 * server whether the user's age file exists and passes country, birthday and age limit to show.
 * show builds the page, sets this dialog as its PageController and adds the dialog to the
 * Activity. The close button, Back key and page all end in close, which tells the page before
 * dismissing.
 */
package com.privoza.login.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelia.common.data.bean.SqAgeAppropriateBean;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.sq.SqHttpCallback;
import com.cyrelia.common.net.sq.SqRequest;
import com.cyrelia.common.user.UserInfo;
import com.cyrelia.common.user.UserInfoManager;
import com.privoza.login.R;
import com.privoza.login.ui.PageController;
import com.privoza.login.ui.fragment.EmailVerificationFragment;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sqnetwork.voly.VolleyError;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 年龄验证弹窗: 页面容器, 承载邮箱验证页(EmailVerificationFragment)
 */
public class AgeVerificationDialog extends DialogFragment implements PageController {
    private static final String TAG = "【ageVerification】";
    private static final String FRAGMENT_TAG = "AgeVerificationDialog";

    private View mRoot;
    private TextView mTitle;
    private OnCloseClickListener mOnCloseClickListener;
    /**
     * Set only by show, before the fragment is added; after a system rebuild it is null, and
     * onViewCreated handles that case.
     */
    private EmailVerificationFragment mPage;

    /**
     * 登录后: 开启了年龄验证时询问服务端该用户是否已有年龄档案, 没有则打开年龄验证
     */
    public static void checkAfterLogin(Activity activity) {
        // Does nothing when the feature is off or nobody is logged in.
        if (!SqAgeAppropriateBean.getInstance().getEnableAgeVerification()) {
            return;
        }
        UserInfo user = UserInfoManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        SqRequest.of(UrlSqPlatform.URL_EXIST_USER_FILES)
                .addParam("token", user.getToken())
                .post(new SqHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A null reply or a missing exist field counts as already having a file,
                        // so verification opens only on an explicit false.
                        if (data == null || data.optBoolean("exist", true)) {
                            SqLogUtil.d(TAG + "用户无需年龄验证");
                            return;
                        }
                        String country = data.optString("country_code");
                        // Country falls back to the device locale's country when the reply has
                        // none; limit_age defaults to 18 when absent.
                        show(activity,
                                TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country,
                                data.optString("birthday"),
                                data.optInt("limit_age", 18),
                                user,
                                new VerificationCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        SqLogUtil.i(TAG + "年龄验证成功");
                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        SqLogUtil.w(TAG + "年龄验证未完成, code=" + code + ", msg=" + msg);
                                    }
                                });
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        SqLogUtil.e(TAG + "查询年龄档案失败:" + msg);
                    }

                    @Override
                    public void onRequestError(int code, String msg, VolleyError error) {
                        SqLogUtil.e(TAG + "查询年龄档案请求失败:" + msg);
                    }
                });
    }

    public static AgeVerificationDialog show(Activity activity, String countryCode, String birthday, int limitAge,
                                             UserInfo userInfo, VerificationCallBack callBack) {
        AgeVerificationDialog dialog = new AgeVerificationDialog();
        // The page keeps the user and callback itself; the dialog stores only the page.
        dialog.mPage = EmailVerificationFragment.Companion.newInstance(countryCode, birthday, limitAge, userInfo, callBack);
        dialog.mPage.setPageController(dialog);
        // With no usable Activity, the dialog is built but never added, and it is still returned;
        // commitAllowingStateLoss lets the add run even after the Activity has saved its state.
        if (activity != null && !activity.isFinishing()) {
            activity.getFragmentManager().beginTransaction().add(dialog, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light full-screen theme with no title; setCancelable(false) stops the framework from
        // dismissing on Back, so Back goes through the key listener below.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.sy37_dialog_age_verification, container, false);
        mTitle = mRoot.findViewById(R.id.age_verification_title);
        mRoot.findViewById(R.id.age_verification_close).setOnClickListener(v -> onCloseClick());
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPage == null) {
            // 重建后没有页面, 直接关闭
            dismissAllowingStateLoss();
            return;
        }
        // The page is placed in the container through the child fragment manager, so its lifetime
        // follows this dialog.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.age_verification_container, mPage)
                .commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 返回键同关闭按钮
            dialog.setOnKeyListener((d, keyCode, event) -> {
                // Back acts on key-up only; key-down is consumed by the last line, so the dialog
                // never handles Back itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onCloseClick();
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }
    }

    private void onCloseClick() {
        // A page listener that returns true keeps the dialog open.
        if (mOnCloseClickListener != null && mOnCloseClickListener.onCloseClick()) {
            return;
        }
        close(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Views exist only after onCreateView; calls made before that are dropped.
        if (mRoot != null) {
            mRoot.setBackgroundColor(color);
        }
    }

    @Override
    public void setActionBarTitle(int stringRes) {
        if (mTitle != null) {
            mTitle.setText(stringRes);
        }
    }

    @Override
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mOnCloseClickListener = listener;
    }

    /**
     * 只有一页, 关闭当前页即关闭弹窗
     */
    @Override
    public void close() {
        close(true);
    }

    @Override
    public void close(boolean all) {
        // Every close path (button, Back, page close) reaches here, so the page is told before the
        // dismissal; its return value is ignored.
        if (mPage != null) {
            // 停止验证码倒计时
            mPage.onBackPressed();
        }
        // dismissAllowingStateLoss avoids an exception when the close happens after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    public interface VerificationCallBack {
        void onSuccess();

        void onFailed(int code, String msg);
    }
}

/*
 * Builds and shows TipDialog instances without arguments Bundles. The static factories write
 * TipDialog's fields directly on a new instance and add it to the activity's FragmentManager under
 * one tag. The shorter overloads forward to the full one with null for what they leave out.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 两个按钮(或一个按钮)的提示弹窗
 */
public class Tip2Dialog extends TipDialog {
    private static final String TAG = "Tip2Dialog";

    public static Tip2Dialog showTipDialog(Activity activity, String title, String content, String leftBtn,
                                           String rightBtn, TipButtonListener listener,
                                           DialogInterface.OnShowListener onShowListener) {
        Tip2Dialog dialog = new Tip2Dialog();
        dialog.mTitle = title;
        dialog.mContent = content;
        dialog.mLeftBtn = leftBtn;
        dialog.mRightBtn = rightBtn;
        dialog.mListener = listener;
        dialog.mOnShowListener = onShowListener;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. Nothing is added when the activity is null or finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.getFragmentManager().beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        }
        // The dialog is returned even when it was not added, so callers may hold an unattached
        // fragment.
        return dialog;
    }

    public static Tip2Dialog showTipDialog(Activity activity, String title, String content, String leftBtn,
                                           String rightBtn, TipButtonListener listener) {
        return showTipDialog(activity, title, content, leftBtn, rightBtn, listener, null);
    }

    /**
     * 只有一个按钮
     */
    public static Tip2Dialog showTipDialog(Activity activity, String content, String button, TipButtonListener listener) {
        // A null left text means no negative button, so the one button is the positive one and its
        // click goes to onSureButtonClick.
        return showTipDialog(activity, null, content, null, button, listener, null);
    }
}

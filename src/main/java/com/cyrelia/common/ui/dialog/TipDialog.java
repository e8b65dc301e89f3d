/*
 * Confirmation dialog built from fields that its subclasses set before the fragment is added.
 * onCreateDialog turns them into an AlertDialog: message, an optional title, an optional negative
 * button and a positive button. Button clicks are forwarded to TipButtonListener with this
 * fragment.
 */
package com.cyrelia.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 提示弹窗: 标题(可无), 内容, 左按钮(取消)和右按钮(确定); 只有一个按钮时它是确定按钮.
 * 按钮点击交给 TipButtonListener, 由它决定是否关闭
 */
public class TipDialog extends DialogFragment {

    /**
     * These are read only when the dialog is built, so setting them after it is shown does not
     * change what is displayed.
     */
    protected String mTitle, mContent, mLeftBtn, mRightBtn;
    protected TipButtonListener mListener;
    protected DialogInterface.OnShowListener mOnShowListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(mContent);
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        // An empty or null left text leaves the negative button out entirely.
        if (!TextUtils.isEmpty(mLeftBtn)) {
            builder.setNegativeButton(mLeftBtn, (d, which) -> {
                if (mListener != null) mListener.onCancel(this);
            });
        }
        // The positive button is added in every case. With no listener, its click handler does
        // nothing.
        builder.setPositiveButton(mRightBtn, (d, which) -> {
            if (mListener != null) mListener.onSureButtonClick(this);
        });
        // Together with setCanceledOnTouchOutside(false), this stops back presses and outside taps
        // from closing the dialog, so it ends through its buttons.
        setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (mOnShowListener != null) {
            dialog.setOnShowListener(mOnShowListener);
        }
        return dialog;
    }

    /**
     * Both methods are abstract, so even a one-button dialog's listener has to implement onCancel.
     */
    public abstract static class TipButtonListener {
        public abstract void onSureButtonClick(DialogFragment dialogFragment);

        public abstract void onCancel(DialogFragment dialogFragment);
    }
}

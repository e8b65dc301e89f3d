/*
 * Dialog that fills the screen each time it is shown, using the SqCommonFullTranslucentDialog
 * style unless another theme is given. show hides the system bars before super.show, registers a
 * BackInvokedCompat callback that calls onBackPressed, then makes the window full size with no
 * padding and sets the fullscreen flag. dismiss and cancel drop the registration. The resource
 * getters prefer the dialog's context.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.cyrelia.common.R;
import com.cyrelia.common.util.BackInvokedCompat;
import com.cyrelia.common.util.SqResUtilEx;
import com.cyrelia.common.util.StatusBarUtil;

public class FullTranslucentDialog extends Dialog {
    public FullTranslucentDialog(Context context) {
        super(context, R.style.SqCommonFullTranslucentDialog);
    }

    public FullTranslucentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private BackInvokedCompat.Registration mBackRegistration;

    @Override
    public void show() {
        StatusBarUtil.hideSystemUI(getWindow());
        super.show();
        // Unregistering before registering means repeated show calls leave only one callback.
        unregisterBackCallback();
        mBackRegistration = BackInvokedCompat.register(this, this::onBackPressed);

        // Stretches the window to match its parent in both directions and clears the decor view's
        // padding, so the content covers the whole screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void dismiss() {
        unregisterBackCallback();
        super.dismiss();
    }

    @Override
    public void cancel() {
        unregisterBackCallback();
        super.cancel();
    }

    private void unregisterBackCallback() {
        if (mBackRegistration != null) {
            mBackRegistration.unregister();
            mBackRegistration = null;
        }
    }

    /**
     * Uses the dialog's context when it is present and the context-free overload otherwise; the
     * next two getters work the same way.
     */
    public int getColorById(int id) {
        if (getContext() != null) {
            return SqResUtilEx.getColorById(getContext(), id);
        } else {
            return SqResUtilEx.getColorById(id);
        }
    }

    public int getDimenById(int id) {
        if (getContext() != null) {
            return SqResUtilEx.getDimenById(getContext(), id);
        } else {
            return SqResUtilEx.getDimenById(id);
        }
    }

    public String getStringById(int id) {
        if (getContext() != null) {
            return SqResUtilEx.getStringById(getContext(), id);
        } else {
            return SqResUtilEx.getStringById(id);
        }
    }
}

/*
 * Base class for dialog fragments that keeps the system bars hidden and routes back presses to
 * onKey. Below API 33 the dialog's key listener is set to onKey. In onStart a BackInvokedCompat
 * callback is registered on the dialog; it replays back as a key down/up pair through onKey and
 * falls back to the dialog's own back handling when onKey returns false. The registration is
 * dropped in onStop and onDestroyView. Both showAllowingStateLoss variants set DialogFragment's
 * private shown flags by reflection and commit with state loss allowed. Subclasses override onKey
 * to consume back.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.BuglessActionType;
import com.cyrelia.common.util.BackInvokedCompat;
import com.cyrelia.common.util.SQContextWrapper;
import com.cyrelia.common.util.SqResUtilEx;
import com.cyrelia.common.util.StatusBarUtil;

import java.lang.reflect.Field;

/**
 * 基础 DialogFragment，在各场景 DialogFragment 的引用中，需要继承自此 DialogFragment
 * 解决：
 * 在 dialog fragment window 上默认显示全面屏
 * 解决 dialog fragment 上的 onBackPressed
 */
public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    private BackInvokedCompat.Registration mBackRegistration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme and only removes the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            dialog.setOnKeyListener(this);
        }
    }

    /**
     * Hides the system bars on the given activity's window before adding the fragment.
     */
    public void showAllowingStateLoss(Activity activity, String tag) {
        Window window = activity.getWindow();
        if (window != null){
            StatusBarUtil.hideSystemUI(window);
        }
        // 通过反射设置显示状态，再以允许状态丢失的方式提交
        try {
            // Sets the same private flags that DialogFragment.show sets. If a field cannot be
            // found or set, only the stack trace is printed and the transaction is still
            // committed.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Takes the window from SQContextWrapper's activity, not from the passed manager, so that
        // activity must exist here.
        Window window = SQContextWrapper.getActivity().getWindow();
        if (window != null){
            StatusBarUtil.hideSystemUI(window);
        }
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Nothing is shown when there is no activity or it is finishing. BaseDialogFragment targets
     * use the state-loss path, and any exception is reported to BuglessAction instead of being
     * thrown.
     */
    public void showOtherDialogFragment(DialogFragment dialogFragment, String tag) {
        try {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (dialogFragment instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) dialogFragment).showAllowingStateLoss(activity.getFragmentManager(), tag);
                } else {
                    dialogFragment.show(activity.getFragmentManager(), tag);
                }
            }
        } catch (Exception e) {
            BuglessAction.reportCatchException(e, BuglessActionType.DEV_CATCH);
        }
    }

    public void showOtherDialogFragment(DialogFragment dialogFragment) {
        // The tag defaults to the simple class name, so two dialogs of the same class share one
        // tag.
        showOtherDialogFragment(dialogFragment, dialogFragment.getClass().getSimpleName());
    }

    /**
     * Uses the activity context while attached, and the context-free SqResUtilEx overload once
     * detached; the next two getters do the same.
     */
    public int getColorById(int id) {
        if (getActivity() != null) {
            return SqResUtilEx.getColorById(getActivity(), id);
        } else {
            return SqResUtilEx.getColorById(id);
        }
    }

    public int getDimenById(int id) {
        if (getActivity() != null) {
            return SqResUtilEx.getDimenById(getActivity(), id);

        } else {
            return SqResUtilEx.getDimenById(id);
        }
    }

    public String getStringById(int id) {
        if (getActivity() != null) {
            return SqResUtilEx.getStringById(getActivity(), id);
        } else {
            return SqResUtilEx.getStringById(id);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            StatusBarUtil.hideSystemUI(getActivity());
        }
        // Unregistering first keeps repeated onStart calls from stacking registrations.
        unregisterBackCallback();
        Dialog dialog = getDialog();
        if (dialog != null) {
            mBackRegistration = BackInvokedCompat.register(dialog, this::dispatchLegacyBack);
        }
    }

    @Override
    public void onStop() {
        unregisterBackCallback();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        unregisterBackCallback();
        super.onDestroyView();
    }

    private void dispatchLegacyBack() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // With the default onKey, both calls return false, so handled is false and
        // dialog.onBackPressed runs; if a subclass returns true for either the down or the up
        // event, that step is skipped.
        boolean handled = onKey(dialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handled |= onKey(dialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!handled) {
            dialog.onBackPressed();
        }
    }

    private void unregisterBackCallback() {
        if (mBackRegistration != null) {
            mBackRegistration.unregister();
            mBackRegistration = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after super.onDismiss, so the fragment's own dismiss handling has finished before
        // the listener is called.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * onDismiss 回调的监听
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false means back is not consumed, so the default dismiss behaviour applies.
        return false;
    }
}

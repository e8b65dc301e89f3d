/*
 * Compound view that inflates a checkbox and a text into this horizontal LinearLayout. Check
 * changes go to an optional OnAgreeListener, and clicks on the text go to a listener set
 * separately.
 */
package com.privoza.login.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privoza.login.R;

/**
 * 勾选框 + 协议文字. 勾选变化回调 OnAgreeListener, 点击文字回调 content 监听
 */
public class AgreeView extends LinearLayout {

    private final CheckBox mCheckBox;
    private final TextView mContent;
    private OnAgreeListener mOnAgreeListener;

    public AgreeView(Context context) {
        this(context, null);
    }

    public AgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating into this view with attachToRoot true lets the following findViewById calls
        // find the checkbox and text.
        LayoutInflater.from(context).inflate(R.layout.sy37_layout_agree_view, this, true);
        mCheckBox = findViewById(R.id.agree_check_box);
        mContent = findViewById(R.id.agree_content);
        // The listener field is read at change time, so a listener set later still gets events;
        // with none set, changes are ignored.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mOnAgreeListener != null) {
                // Passes this AgreeView, not the checkbox, as the view argument.
                mOnAgreeListener.onAgree(this, isChecked);
            }
        });
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        mOnAgreeListener = listener;
    }

    public void setOnContentClickListener(View.OnClickListener listener) {
        mContent.setOnClickListener(listener);
    }

    public void setText(CharSequence text) {
        mContent.setText(text);
    }

    /**
     * CompoundButton fires its change listener only when the state really changes, so this also
     * reaches OnAgreeListener then.
     */
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public interface OnAgreeListener {
        void onAgree(View view, boolean isChecked);
    }
}

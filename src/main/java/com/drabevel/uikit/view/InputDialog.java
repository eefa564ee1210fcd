/*
 * Shows a modal text-entry dialog with a title, one input field and up to two buttons, raising the
 * soft keyboard whenever its window gains focus and hiding it on dismissal. Callers show it so
 * onCreate binds the views, then set the title, text and buttons; both buttons stay hidden until
 * given a non-empty label.
 */
package com.drabevel.uikit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zentafen.common.utils.SoftKeyboardUtils;
import com.drabevel.uikit.R;

public class InputDialog extends Dialog {
    private final static String TAG = "InputDialog";
    private TextView tvTitle;
    private EditText etContent;
    private TextView tvLeftBtn;
    private TextView tvRightBtn;
    private final Activity activity;
    private boolean isPassword;

    public InputDialog(Activity activity, boolean isPassword) {
        super(activity, R.style.koal_FullscreenDialog);
        this.isPassword = isPassword;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.koal_dialog_input);
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        tvLeftBtn = findViewById(R.id.tv_left_btn);
        tvRightBtn = findViewById(R.id.tv_right_btn);
        tvLeftBtn.setVisibility(View.GONE);
        tvRightBtn.setVisibility(View.GONE);
        // The password variation masks typed characters and only works combined with
        // TYPE_CLASS_TEXT.
        etContent.setInputType(
                isPassword ? (InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD) : InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged: " + hasFocus);
        if (hasFocus) {
            // The request is deferred 10 ms on a Handler bound to the calling thread's looper;
            // each focus gain posts a new request.
            new Handler().postDelayed(() -> {
                SoftKeyboardUtils.showSoftInputFromWindow(activity, etContent);
            }, 10);
        }
    }

    /**
     * 设置左按钮事件
     */
    public void setLeftBtn(String text, View.OnClickListener listener) {
        // Views are bound in onCreate, so this and the other setters must run after the dialog is
        // created. The left button closes the dialog before calling the listener, which may be
        // null.
        if (TextUtils.isEmpty(text)) {
            tvLeftBtn.setVisibility(View.GONE);
        } else {
            tvLeftBtn.setVisibility(View.VISIBLE);
            tvLeftBtn.setText(text);
            tvLeftBtn.setOnClickListener(v -> {
                dismiss();
                if (null != listener) {
                    listener.onClick(v);
                }
            });
        }
    }

    /**
     * 设置右按钮事件
     */
    public void setRightBtn(String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            tvRightBtn.setVisibility(View.GONE);
        } else {
            tvRightBtn.setVisibility(View.VISIBLE);
            tvRightBtn.setText(text);
            tvRightBtn.setOnClickListener(v -> {
                // An empty field swallows the click, leaving the dialog open and the listener
                // uncalled; with text, getContent still returns it inside the listener.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    return;
                }
                dismiss();
                if (null != listener) {
                    listener.onClick(v);
                }
            });
        }
    }

    public void setBackBtn() {
    }

    /**
     * 设置标题文字
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.getPaint().setFakeBoldText(true);
    }

    /**
     * 获取文本输入框中的内容
     */
    public String getContent() {
        return etContent.getText().toString();
    }

    /**
     * 设置文本输入框的内容
     */
    public void setContent(String content) {
        etContent.setText(content);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden via the focused view's window token while the window still
        // exists; with no focused TextView this step is skipped.
        View v = getCurrentFocus();  //获取当前获得焦点的View
        if (v instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * 禁止dialog响应返回键而隐藏键盘
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Skipping super keeps the back key's release away from the dialog's default handling, so
        // back does not cancel it.
        return false;
    }
}

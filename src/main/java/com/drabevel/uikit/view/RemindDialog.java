/*
 * Builds a full-screen reminder dialog with a title, optional content and up to two optional
 * buttons. onCreate finds the views and hides both buttons, so the setters must be called after
 * the dialog has been created, for example after show(). Each button setter shows the button with
 * its text, or hides it when the text is null or empty. By default a button click dismisses the
 * dialog before running the caller's listener.
 */
package com.drabevel.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drabevel.uikit.R;

public class RemindDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeftBtn;
    private TextView tvRightBtn;

    public RemindDialog(@NonNull Context context) {
        super(context, R.style.koal_FullscreenDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.koal_dialog_remin);
        // Outside touches are ignored, so the dialog closes only through its buttons or dismiss.
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvLeftBtn = findViewById(R.id.tv_left_btn);
        tvRightBtn = findViewById(R.id.tv_right_btn);
        tvLeftBtn.setVisibility(View.GONE);
        tvRightBtn.setVisibility(View.GONE);
    }

    public void setLeftBtn(String text, View.OnClickListener onClickListener){
        setLeftBtn(text,onClickListener,true);
    }
    /**
     * With dismiss false the dialog stays open and only the listener runs; empty text hides the
     * button but keeps any listener set earlier.
     */
    public void setLeftBtn(String text, View.OnClickListener onClickListener,boolean dismiss){
        if (TextUtils.isEmpty(text)){
            tvLeftBtn.setVisibility(View.GONE);
        }else {
            tvLeftBtn.setVisibility(View.VISIBLE);
            tvLeftBtn.setText(text);
            tvLeftBtn.setOnClickListener((v)->{
                if (dismiss){
                    dismiss();
                }
                if (onClickListener != null){
                    onClickListener.onClick(v);
                }
            });
        }
    }

    public void setRightBtn(String text, View.OnClickListener onClickListener){
        setRightBtn(text,onClickListener,true);
    }
    public void setRightBtn(String text, View.OnClickListener onClickListener,boolean dismiss){
        if (TextUtils.isEmpty(text)){
            tvRightBtn.setVisibility(View.GONE);
        }else {
            tvRightBtn.setVisibility(View.VISIBLE);
            tvRightBtn.setText(text);
            tvRightBtn.setOnClickListener((v)->{
                if (dismiss){
                    dismiss();
                }
                if (onClickListener != null){
                    onClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * This overload takes a String and writes into the layout's own title view instead of the
     * window title, drawing it with a synthetic bold.
     */
    public void setTitle(String title){
        tvTitle.setText(title);
        tvTitle.getPaint().setFakeBoldText(true);
    }

    public void setContent(String content){
        if (TextUtils.isEmpty(content)){
            tvContent.setVisibility(View.GONE);
        }else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    /**
     * Does nothing before onCreate, because the content view is only found there.
     */
    public void setContextGravity(int gravity){
        if (tvContent != null){
            tvContent.setGravity(gravity);
        }
    }


    public void setBackBtn() {

    }

    /**
     * Returning false without calling super skips Dialog's own key-up handling, where a back key
     * release normally cancels the dialog, so key releases are reported as unhandled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}

/*
 * Shows a transparent, non-cancellable loading dialog with a tinted spinner and a tip line. It is
 * shown either 10 ms later (delayShow) or at once (updateShow). The tip is written after the
 * underlying show, so the layout inflated in onCreate on first show already exists. mDialog always
 * refers to this same instance.
 */
package com.drabevel.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.zentafen.common.utils.ThreadUtils;
import com.drabevel.uikit.R;

public class LoadingDialog extends Dialog {
    private final Context context;
    private LoadingDialog mDialog;
    private TextView tvTip;
    private boolean isShowDialog = true;

    public LoadingDialog(Context context) {
        super(context, R.style.koal_TransparentBackgroundDialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = context;
        mDialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.koal_dialog_loading);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.koal_color_00000000);
        ContentLoadingProgressBar clpbQuan = findViewById(R.id.clpb_quan);
        Drawable drawable = clpbQuan.getIndeterminateDrawable();
        // MULTIPLY tints the spinner's indeterminate drawable with the colour resource.
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.koal_blue_1e89ff), PorterDuff.Mode.MULTIPLY);

    }

    /**
     * 延时10毫秒后显示dialog
     * 使用默认文本
     */
    public void delayShow() {
        this.delayShow(context.getString(R.string.koal_loding));
    }

    public void delayShow(String tip) {
        // When already showing, it returns without changing the tip; updateShow is the way to
        // change it while visible.
        if (mDialog.isShowing()) {
            return;
        }
        new Handler().postDelayed(() -> show(tip), 10);
    }

    /**
     * 改变文本内容
     *
     * @param tip 显示的文本内容
     */
    public void updateShow(String tip) {
        if (mDialog.isShowing()) {
            if (tvTip != null) {
                tvTip.setText(tip);
            }
        } else {
            // When not yet visible, it shows at once, without the 10 ms delay.
            show(tip);
        }
    }

    private void show(String tip) {
        // super.show() runs onCreate on first show, so tv_tip is looked up only after it, once the
        // content view is set.
        super.show();
        tvTip = findViewById(R.id.tv_tip);
        if (tvTip != null) {
            tvTip.setText(tip);
        }
    }

    /**
     * 延时10毫秒隐藏dialog
     */
    public void hideDelayShow() {
        ThreadUtils.runInUiThread(() -> mDialog.dismiss(), 10);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Without super, the back key's release does not reach the default handling, so back does
        // not cancel the loading dialog.
        return false;
    }

}

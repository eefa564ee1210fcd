/*
 * Presents a full-width dialog pinned to the bottom of the screen with scan, token-client and
 * cancel options, and reports the choice to an optional listener. The token-client option is shown
 * only when AppUtils reports the package named in isTokenAppIsInstall as installed, and that check
 * is repeated on every show. Choosing scan or token dismisses without cancelling, so only
 * cancelling paths reach onCancel.
 */
package com.drabevel.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentafen.common.utils.AppUtils;
import com.drabevel.uikit.R;

public class OtpBinderSelectorDialog extends Dialog {
    private final static String TAG = "OtpBinderSelectorDialog";
    private TextView scanTv;
    private TextView tokenClientTv;
    private TextView cancelTv;
    private final Context context;
    private OtpBinderItemClickListener otpBinderItemClickListener;

    public OtpBinderSelectorDialog(Context context) {
        super(context, R.style.koal_FullscreenDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.koal_dialog_auth_opt_bind_select);
        // Touching outside, like the back key, goes through cancel(), so it also reports onCancel.
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        initView();
        initListener();
    }

    @Override
    public void show() {
        super.show();
        // Re-runs the install check after each show; on the first show onCreate has already run it
        // once. findViewById returns the same views, so the listeners set in initListener remain.
        initView();
    }

    public void setOtpBinderItemClickListener(OtpBinderItemClickListener otpBinderItemClickListener) {
        this.otpBinderItemClickListener = otpBinderItemClickListener;
    }

    public void initView() {
        scanTv = findViewById(R.id.text_scan);
        tokenClientTv = findViewById(R.id.text_start_token_client);
        cancelTv = findViewById(R.id.text_cancel);
        if (isTokenAppIsInstall()) {
            tokenClientTv.setVisibility(View.VISIBLE);
        } else {
            tokenClientTv.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // The dialog closes before the listener runs; the listener is read at click time, so it
        // may be set after show.
        scanTv.setOnClickListener(view -> {
            dismiss();
            if (otpBinderItemClickListener != null) {
                otpBinderItemClickListener.onStartScan(view);
            }
        });
        tokenClientTv.setOnClickListener(view -> {
            dismiss();
            if (otpBinderItemClickListener != null) {
                otpBinderItemClickListener.onStartToken(view);
            }
        });
        cancelTv.setOnClickListener(view -> cancel());
    }

    @Override
    public void cancel() {
        // Every cancel path, the cancel button included, reports onCancel with the cancel view as
        // its argument.
        super.cancel();
        if (otpBinderItemClickListener != null) {
            otpBinderItemClickListener.onCancel(cancelTv);
        }
    }

    public boolean isTokenAppIsInstall() {
        return AppUtils.isApplicationInstalled(context, "com.zentafen.otp");
    }

    public interface OtpBinderItemClickListener {
        void onStartScan(View view);

        void onStartToken(View view);

        void onCancel(View view);
    }


}

/*
 * Builds the dialog's view in code as a vertical column of centred text lines and buttons. The
 * title and cancel texts come from the style, or from string resources when the style is absent or
 * the text is empty. tvTip holds the one line that setTip changes later, and the action listener
 * hears of use-password taps, cancel taps and every dismissal.
 */
package com.zentafen.biometric.fingerprint;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.biometric.R;
import com.zentafen.biometric.fingerprint.bean.VerificationDialogStyleBean;

/**
 * Fingerprint dialog of the Android M path: texts from the style, a tip line for the scan state,
 * and the "use password" and cancel buttons.
 */
public class FingerprintDialog extends DialogFragment {
    private OnDialogActionListener actionListener;
    private VerificationDialogStyleBean dialogStyle;
    private TextView tvTip;

    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    public FingerprintDialog setActionListener(OnDialogActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public FingerprintDialog setDialogStyle(VerificationDialogStyleBean dialogStyle) {
        this.dialogStyle = dialogStyle;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding is in raw pixels.
        root.setPadding(48, 48, 48, 24);
        String title = dialogStyle == null || TextUtils.isEmpty(dialogStyle.getTitle())
                ? getString(R.string.lib_device_fingerprint_verification) : dialogStyle.getTitle();
        addText(root, title);
        // The subtitle and description lines exist only when a style is set; a null text shows as
        // an empty line.
        if (dialogStyle != null) {
            addText(root, dialogStyle.getSubTitle());
            addText(root, dialogStyle.getDescription());
        }
        // The tip line starts empty and is kept so setTip can change it once the view exists.
        tvTip = addText(root, "");
        if (dialogStyle != null && dialogStyle.isUsepwdVisible()) {
            addButton(root, getString(R.string.lib_device_use_password), v -> {
                // Because the dialog is dismissed first, a tap reports both its own action and,
                // through onDismiss, the dismissal.
                dismiss();
                if (actionListener != null) actionListener.onUsepwd();
            });
        }
        String cancel = dialogStyle == null || TextUtils.isEmpty(dialogStyle.getCancelBtnText())
                ? getString(R.string.lib_device_cancel) : dialogStyle.getCancelBtnText();
        addButton(root, cancel, v -> {
            dismiss();
            if (actionListener != null) actionListener.onCancle();
        });
        return root;
    }

    private TextView addText(LinearLayout root, String text) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        root.addView(textView);
        return textView;
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    /**
     * Shows a scan state in the tip line, in the given colour resource.
     */
    public void setTip(String tip, int colorRes) {
        // tvTip is set only in onCreateView, so a tip given before the view is built is dropped.
        if (tvTip != null) {
            tvTip.setText(tip);
            // The two-argument getColor with a theme needs API 23.
            tvTip.setTextColor(getResources().getColor(colorRes, null));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, button taps included, after the base class has handled it.
        if (actionListener != null) actionListener.onDismiss();
    }

    public interface OnDialogActionListener {
        void onUsepwd();

        void onCancle();

        void onDismiss();
    }
}

package com.drabevel.uikit.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * A RemindDialog with one confirm button; its views exist once show() returns.
 */
public class TipDialog extends RemindDialog {

    public TipDialog(FragmentActivity activity) {
        super(activity);
    }

    public void setConfirmBtn(String text, View.OnClickListener onClickListener) {
        setRightBtn(text, onClickListener);
    }
}

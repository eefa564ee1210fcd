/*
 * Wraps a single numeric EditText capped at six characters and reports its text through
 * OnInputListener after every change: onSuccess with the text once it reaches six characters,
 * onInput otherwise. Callers reset it with clearPhoneCode and can reach the EditText through
 * getEt_code.
 */
package com.drabevel.uikit.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Input of a six-digit code; the listener hears every change and gets the code once complete.
 */
public class SmsView extends FrameLayout {
    private static final int CODE_LENGTH = 6;
    private final EditText etCode;
    private OnInputListener onInputListener;

    public SmsView(Context context) {
        this(context, null);
    }

    public SmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        etCode = new EditText(context);
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter also cuts pasted text, so afterTextChanged never sees more than
        // CODE_LENGTH characters.
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        etCode.setGravity(Gravity.CENTER);
        etCode.setLetterSpacing(1f);
        etCode.setHint("______");
        addView(etCode, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes are ignored.
                if (onInputListener == null) {
                    return;
                }
                // Example: typing the sixth digit fires onSuccess with all six; deleting one
                // afterwards fires onInput.
                if (s.length() == CODE_LENGTH) {
                    onInputListener.onSuccess(s.toString());
                } else {
                    onInputListener.onInput();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void clearPhoneCode() {
        // Clearing the text also goes through afterTextChanged, so a listener that is set gets
        // onInput.
        etCode.setText("");
    }

    public EditText getEt_code() {
        return etCode;
    }

    public interface OnInputListener {
        void onSuccess(String content);

        void onInput();
    }
}

/*
 * Toolbar subclass with no behaviour of its own; its three constructors only pass their arguments
 * to Toolbar, covering the forms that code and layout inflation use.
 */
package com.drabevel.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * The UI kit screens' toolbar; KBaseActivity sets its title and back arrow.
 */
public class KToolbar extends Toolbar {

    public KToolbar(@NonNull Context context) {
        super(context);
    }

    public KToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The form used when a default style attribute is given.
     */
    public KToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Starts an animated drawable when the view is attached to a window and stops it on detach, so the
 * animation runs only while the view is in a window.
 */
package com.drabevel.uikit.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that plays its drawable while shown, when the drawable is animated.
 */
public class KoalGifImageView extends AppCompatImageView {

    public KoalGifImageView(Context context) {
        super(context);
    }

    public KoalGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a drawable already set when the view attaches is started here; one set later is
        // not.
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the super call, so the animation halts while the view is still attached.
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
        super.onDetachedFromWindow();
    }
}

/*
 * Draws a pill-shaped on/off switch and keeps its state in one flag. A tap flips the flag, redraws
 * and then reports the new state to the listener, while setChecked only flips and redraws. onDraw
 * reads the flag to pick the track colour and the side the thumb sits on.
 */
package com.drabevel.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drabevel.uikit.R;

/**
 * On/off switch. A tap toggles it and tells the listener; setChecked changes it silently.
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isChoose;
    private OnChangedListener onChangedListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The flag flips before the listener runs, so the listener's checkState and isChoose()
        // agree.
        setOnClickListener(v -> {
            isChoose = !isChoose;
            invalidate();
            if (onChangedListener != null) {
                onChangedListener.OnChanged(this, isChoose);
            }
        });
    }

    public void setChecked(boolean checked) {
        isChoose = checked;
        invalidate();
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        rect.set(0, 0, getWidth(), height);
        paint.setColor(isChoose ? ContextCompat.getColor(getContext(), R.color.koal_20B759) : Color.LTGRAY);
        // A corner radius of half the height rounds both ends fully.
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        // Two pixels under half the height keeps the thumb inside the track; for a 100 by 40 view
        // the thumb has radius 18 and is centred at x 20 when off or x 80 when on.
        float radius = height / 2 - 2;
        canvas.drawCircle(isChoose ? getWidth() - height / 2 : height / 2, height / 2, radius, paint);
    }

    public interface OnChangedListener {
        void OnChanged(View view, boolean checkState);
    }
}

/*
 * Tracks a 3x3 pattern swipe. Touch events add each dot the finger comes near to an ordered list,
 * onDraw colours those dots and joins them with lines, and a lifted finger hands a copy of the
 * list to the callback. The mode flag only decides whether the list is wiped on lift, and both
 * mode switches also wipe it at once. The grid geometry is worked out from cellSize on every call,
 * so it follows the view's current size.
 */
package com.drabevel.uikit.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drabevel.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pad. Points are numbered 0 to 8 row by row; a finished swipe hands its points to
 * the callback. In reset mode the drawn pattern stays shown until the next swipe or
 * initCurrentTimes, in check mode it is cleared at once.
 */
public class EasyGestureLockLayout extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> pattern = new ArrayList<>();
    private boolean resetMode = true;
    private GestureEventCallbackAdapter callback;

    public EasyGestureLockLayout(Context context) {
        this(context, null);
    }

    public EasyGestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width matters only for the joining lines; the dots are drawn in the paint's
        // default fill style.
        paint.setStrokeWidth(6);
    }

    public void switchToResetMode() {
        resetMode = true;
        initCurrentTimes();
    }

    public void switchToCheckMode() {
        resetMode = false;
        initCurrentTimes();
    }

    /**
     * Clears the pattern on the pad.
     */
    public void initCurrentTimes() {
        pattern.clear();
        invalidate();
    }

    public void setGestureFinishedCallback(GestureEventCallbackAdapter callback) {
        this.callback = callback;
    }

    private float cellSize() {
        // The grid uses the smaller side, so on a non-square view it stays square and sits at the
        // top-left.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int point) {
        // The column is point % 3 and the row is point / 3. On a 300 by 300 view the cell is 100,
        // so point 5 is centred at (250, 150).
        return cellSize() * (point % 3 + 0.5f);
    }

    private float centerY(int point) {
        return cellSize() * (point / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                // fall through: the touched point is the first one
            case MotionEvent.ACTION_MOVE:
                // The hit radius is a third of a cell, twice the drawn dot radius, and the hit
                // circles of neighbouring dots cannot overlap. A dot passed over between two hits
                // is not added.
                float radius = cellSize() / 3;
                for (int point = 0; point < 9; point++) {
                    // The contains check keeps each point at most once, in the order it was first
                    // reached.
                    if (!pattern.contains(point) && Math.hypot(touchX - centerX(point), touchY - centerY(point)) < radius) {
                        pattern.add(point);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The list is copied before any clearing, so check mode still reports the swipe. A
                // swipe that hit no dot reports nothing.
                List<Integer> finished = new ArrayList<>(pattern);
                if (!resetMode) {
                    pattern.clear();
                }
                if (callback != null && !finished.isEmpty()) {
                    callback.onSwipeFinish(finished);
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming every event, ACTION_DOWN included, keeps the following move and up events
        // coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() / 6;
        int selectedColor = ContextCompat.getColor(getContext(), R.color.koal_blue_1e89ff);
        for (int point = 0; point < 9; point++) {
            paint.setColor(pattern.contains(point) ? selectedColor : Color.LTGRAY);
            canvas.drawCircle(centerX(point), centerY(point), radius, paint);
        }
        paint.setColor(selectedColor);
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)), centerX(pattern.get(i)), centerY(pattern.get(i)), paint);
        }
    }

    /**
     * Receives each finished swipe; override what is needed.
     */
    public static class GestureEventCallbackAdapter {
        public void onSwipeFinish(List<Integer> pattern) {
        }
    }
}

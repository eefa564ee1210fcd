/*
 * A RecyclerView that caps its measured height at an optional koal_maxHeight attribute, so content
 * beyond the cap scrolls.
 */
package com.drabevel.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevel.uikit.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;// 最大高度

    /**
     * When built without attributes, mMaxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.koal_MaxHeightRecyclerView);
        // Falls back to the current value, 0, when the attribute is absent; match_parent or
        // wrap_content give negative values, which also mean no cap.
        mMaxHeight = a.getLayoutDimension(R.styleable.koal_MaxHeightRecyclerView_koal_maxHeight,
                mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            // The parent's spec is replaced outright: with a 300px cap the list measures at most
            // 300px tall, whatever it holds.
            heightSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

}

/*
 * ViewHolder that memoizes findViewById lookups per view id, so repeated getView calls on a
 * recycled row skip the view-tree search.
 */
package com.drabevel.uikit.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private SparseArrayCompat<View> mViews;

    public BaseRecyclerHolder(@NonNull View itemView) {
        super(itemView);
        mViews = new SparseArrayCompat<>();
    }


    /**
     * 获得itemView中的view
     *
     * @param viewId
     * @param <V>
     * @return
     */
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A stored null reads as a miss, so absent ids are searched again on each call; the
        // unchecked cast fails only at the caller if V is wrong.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }
}

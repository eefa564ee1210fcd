/*
 * Base RecyclerView adapter that can wrap the item list with one header view at adapter position 0
 * and one footer view at the last position. getItemCount, getItemViewType and the insert and
 * remove notifications shift list indexes by one when a header is set. Subclasses bind ordinary
 * rows through convert, with headConvert and footConvert as optional hooks. Every row except the
 * header and footer is inflated from layoutRes.
 */
package com.drabevel.uikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的 RecyclerViewAdapter基类
 * 两种布局类型
 * 1.普通布局(默认)
 * 2.普通布局/头布局/脚布局
 */
public abstract class BaseRecyclerAdapter<T>  extends RecyclerView.Adapter<BaseRecyclerHolder> {
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的

    private View mHeaderView;
    private View mFooterView;
    public Context context;
    public List<T> items;
    public int layoutRes;

    public BaseRecyclerAdapter(Context context, int itemLayoutId) {
        this.context = context;
        this.layoutRes = itemLayoutId;
        this.items = new ArrayList<>();
    }

    public BaseRecyclerAdapter(Context context, int itemLayoutId, List<T> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
        if (itemLayoutId != 0) {
            this.layoutRes = itemLayoutId;
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // Called after mFooterView is set, so getItemCount already includes the footer and
        // getItemCount() - 1 is its new position.
        notifyItemInserted(getItemCount() - 1);
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header and footer holders wrap the stored views directly. Only ordinary rows are
        // inflated, with attachToRoot false so RecyclerView attaches them itself.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new BaseRecyclerHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new BaseRecyclerHolder(mFooterView);
        }
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new BaseRecyclerHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            convert(holder, position);
            return;
        } else if (getItemViewType(position) == TYPE_HEADER) {
            headConvert(holder);
            return;
        } else {
            footConvert(holder);
            return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        //如果有Header，第一个肯定是Header
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        //如果有Footer，最后一个就是footer
        if (null != mFooterView && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        //如果不带有Footer和header，就是普通的Holder
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        //如果mHeaderView 和mFooterView 都不为空，返回items长度+2
        if (null == mHeaderView && null == mFooterView) {
            //如果mHeaderView 和mFooterView 都为空，返回items长度
            return items.size();
        } else if (null != mHeaderView && null != mFooterView) {
            return items.size() + 2;
        } else {
            return items.size() + 1;
        }
    }

    /**
     * 具体实现者对 view(item对象view) 和data(item对象) 规范交互接口
     *
     * @param holder
     * @param position
     */
    public abstract void convert(BaseRecyclerHolder holder, int position);

    public void headConvert(BaseRecyclerHolder holder) {
    }

    public void footConvert(BaseRecyclerHolder holder) {
    }

    public void setData(List<T> data) {
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(int position, @NonNull T data) {
        items.add(position, data);
        // Adapter positions are list indexes plus one when a header is set, e.g. list index 2
        // becomes adapter position 3.
        notifyItemInserted(position + (mHeaderView == null ? 0 : 1));
        // When this insert made the list's only item, the whole set is refreshed instead of
        // relying on the single insert notification alone.
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull T data) {
        items.add(data);
        notifyItemInserted(items.size() - 1 + (mHeaderView == null ? 0 : 1));
    }

    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position + (mHeaderView == null ? 0 : 1));
        // Rows after the removed one are rebound because their positions shifted. For example,
        // with a header and 5 items, remove(1) leaves 4, notifies removal at 2, then a change of 3
        // rows starting at 2.
        notifyItemRangeChanged(position + (mHeaderView == null ? 0 : 1), items.size() - position);
    }

    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = items == null ? 0 : items.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

}

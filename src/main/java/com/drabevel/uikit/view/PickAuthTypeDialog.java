/*
 * Shows a grid of authentication types in an AlertDialog and reports the tapped one through the
 * ItemClick callback declared in SelectAuthTypeDialog. Callers pass the list with setData and the
 * callback with setItemClick before the dialog is shown. onCreate then inflates the layout and
 * builds a three-column grid whose adapter binds each item's label and icon.
 */
package com.drabevel.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevel.uikit.R;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;
import com.drabevel.uikit.bean.AuthTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Touching outside does not cancel it, so only the close icon or a back press or dismiss call
 * closes it.
 */
public class PickAuthTypeDialog extends AlertDialog {
    private BaseRecyclerAdapter<AuthTypeBean> listAdapter = null;
    /**
     * The adapter receives this list reference in onCreate, so replacing it later with setData
     * does not change the grid.
     */
    private List<AuthTypeBean> authTypeBeanList = new ArrayList<>();
    private SelectAuthTypeDialog.ItemClick mClickCallBack;

    public PickAuthTypeDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own background and shape show
        // instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setData(List<AuthTypeBean> authTypeBeanList) {
        this.authTypeBeanList = authTypeBeanList;
    }

    public void setItemClick(SelectAuthTypeDialog.ItemClick itemClick) {
        this.mClickCallBack=itemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.koal_dialog_select_auth_type);

        ImageView close_btn = findViewById(R.id.iv_close);
        // The close icon is optional in the layout, hence the null check before wiring it to
        // dismiss.
        if (close_btn != null) {
            close_btn.setOnClickListener(v -> dismiss());
        }

        RecyclerView recyclerView = findViewById(R.id.rv_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item takes one of the three spans, so seven items lay out as rows of 3, 3
                // and 1.
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);


        listAdapter = new BaseRecyclerAdapter<AuthTypeBean>(getContext(), R.layout.koal_item_auth_type,
                authTypeBeanList) {

            @Override
            public void convert(BaseRecyclerHolder holder, int position) {
                AuthTypeBean history = listAdapter.items.get(position);
                TextView textView = holder.itemView.findViewById(R.id.tv_label);
                textView.setText(history.getLabel());
                ImageView imageView = holder.itemView.findViewById(R.id.iv_icon);
                imageView.setImageResource(history.getResId());
                // The callback gets the bound position and reads the item again at click time; a
                // callback must be set before any tap.
                holder.itemView.setOnClickListener(v -> mClickCallBack.onClick(position, listAdapter.items.get(position)));
            }
        };
        recyclerView.setAdapter(listAdapter);
    }
}

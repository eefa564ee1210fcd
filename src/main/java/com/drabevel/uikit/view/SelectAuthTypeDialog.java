/*
 * Presents a full-screen grid of authentication types as a DialogFragment and reports the tapped
 * item through ItemClick, which PickAuthTypeDialog also uses. Callers set the list and callback
 * before the fragment's view is created. The dialog window is set up in three stages: onCreateView
 * removes the title and padding and builds the three-column grid, onViewCreated makes the
 * background transparent and turns off dimming, and onResume stretches the window to fill the
 * screen.
 */
package com.drabevel.uikit.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevel.uikit.R;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;
import com.drabevel.uikit.bean.AuthTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectAuthTypeDialog extends DialogFragment {
    private static final String TAG = SelectAuthTypeDialog.class.getSimpleName();
    private BaseRecyclerAdapter<AuthTypeBean> listAdapter = null;
    /**
     * The adapter keeps the list reference it is given in onCreateView, so setData has to come
     * before that to take effect.
     */
    private List<AuthTypeBean> authTypeBeanList = new ArrayList<>();
    public SelectAuthTypeDialog.ItemClick mClickCallBack;

    public SelectAuthTypeDialog() {
    }

    public void setData(List<AuthTypeBean> authTypeBeanList) {
        this.authTypeBeanList = authTypeBeanList;
    }

    public void setItemClick(SelectAuthTypeDialog.ItemClick itemClick) {
        this.mClickCallBack=itemClick;
    }

    /**
     * Receives the position of the tapped cell and the item at that position.
     */
    public interface ItemClick {
        void onClick(int index, AuthTypeBean authTypeBean);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here at the start of view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.koal_dialog_select_auth_type, container, false);
        // Clearing the decor view's padding lets the layout reach the window edges.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);


        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each item fills one of the three spans, so every row holds up to three types.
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
                // mClickCallBack is read when the cell is tapped, so it must be set before any
                // tap.
                holder.itemView.setOnClickListener(v -> mClickCallBack.onClick(position, listAdapter.items.get(position)));
            }
        };
        recyclerView.setAdapter(listAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置屏幕背景的透明度
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = null;
        if (dialogWindow != null) {
            lp = dialogWindow.getAttributes();
        }
        assert lp != null;
        // A dim amount of zero leaves whatever is behind the dialog undarkened, while the
        // transparent background shows the layout's own backdrop.
        lp.dimAmount = 0.0f;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the layout on each resume sizes the window to the full screen once the dialog
        // window exists.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}

/*
 * Gives the UI kit fragments one setup path: onAttach stores the context and host activity in
 * protected fields, onCreateView inflates the subclass layout, and onViewCreated hands that root
 * to the three init hooks. Subclasses supply the four abstract methods and share the context,
 * activity and dialog fields.
 */
package com.drabevel.uikit.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.RemindDialog;

/**
 * Base of the UI kit fragments: inflates getLayoutResId (none when 0), then calls initView,
 * initData and initListener in that order.
 */
public abstract class KBaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is null until the fragment is attached; the init hooks run later and
     * can rely on it.
     */
    protected Context context;
    protected Activity activity;
    /**
     * Never set here; subclasses create and show these dialogs themselves.
     */
    protected LoadingDialog loadingDialog;
    protected RemindDialog remindDialog;

    protected abstract int getLayoutResId();

    protected abstract void initView(Object savedInstanceState, View root);

    protected abstract void initData(View root);

    protected abstract void initListener(View root);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; when the view is null, onViewCreated is not called, so no init hook
        // runs.
        return layoutResId == 0 ? null : inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView finds the views first, so that initData and initListener can use them; subclass
        // overrides that call super keep this order.
        initView(savedInstanceState, view);
        initData(view);
        initListener(view);
    }
}

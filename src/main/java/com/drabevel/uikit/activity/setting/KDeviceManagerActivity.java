/*
 * Lists the devices signed in to the current user's account, with this phone's entry first, and
 * opens a detail screen when a row is tapped. initData builds an adapter over an empty list. Each
 * onResume fetches the list in the background, marks and moves the current device, then hands the
 * list to the adapter on the UI thread. Because loading happens in onResume, the list is fetched
 * again after returning from KDeviceDetailActivity, for example after a device was removed there.
 */
package com.drabevel.uikit.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.TimeUtils;
import com.zentafen.kzt.ssologin.bean.LoginDeviceBean;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;
import com.drabevel.uikit.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录设备管理
 */
public class KDeviceManagerActivity extends KBaseActivity {

    private static final String TAG = KDeviceManagerActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * Holds the rows shown. It is created in initData and filled by getLoginDeviceList, which
     * checks it for null before use.
     */
    private BaseRecyclerAdapter<LoginDeviceBean> adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, KDeviceManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_device_manager;
    }

    @Override
    public void initView() {
        setToolbar("登录设备管理");

        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initData() {

        List<LoginDeviceBean> deviceList = new ArrayList<>();
        adapter =
                new BaseRecyclerAdapter<LoginDeviceBean>(context, R.layout.koal_item_device_manager, deviceList) {
            @Override
            public void convert(BaseRecyclerHolder holder, int position) {
                // Reads from the adapter's own items rather than the local deviceList, because the
                // fetched list reaches the adapter later through setData.
                LoginDeviceBean loginDeviceBean = adapter.items.get(position);
                TextView deviceName = holder.itemView.findViewById(R.id.tv_device_name);
                deviceName.setText(loginDeviceBean.getDeviceName());

                TextView deviceTag = holder.itemView.findViewById(R.id.tv_device_tag);
                // Visibility is set in both directions because recycled row views keep the
                // previous row's state.
                deviceTag.setVisibility(loginDeviceBean.isCurrentDevice() ? View.VISIBLE : View.GONE);

                TextView loginInfo = holder.itemView.findViewById(R.id.tv_login_info);
                loginInfo.setText(loginDeviceBean.getDeviceType());

                TextView lastTime = holder.itemView.findViewById(R.id.tv_last_time);
                lastTime.setText(TimeUtils.millis2String(loginDeviceBean.getLastLoginTime(), TimeUtils.POINT_FORMAT));

                // The listener is set again on each bind, so a tap opens the bean at this
                // position.
                holder.itemView.setOnClickListener((view) -> {
                    KDeviceDetailActivity.start(activity, loginDeviceBean);
                });
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the screen is first shown and every time the user comes back to it.
        getLoginDeviceList();
    }

    /**
     * 获取登录设备列表
     */
    private void getLoginDeviceList() {

        // Read on the UI thread, before the background work starts.
        String userId = uiasMgr.getUserInfo().getId();

        loadingDialog = new LoadingDialog(context);
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(() -> {

            // When checkSessionValid() returns true, the task stops here and the server is not
            // queried.
            if (checkSessionValid()) {
                return;
            }

            ResultBean resultBean = uiasMgr.queryDeviceList(userId);
            Log.d(TAG, "getLoginDeviceList: " + resultBean);

            // Unchecked cast: the result object is treated as a list of LoginDeviceBean.
            List<LoginDeviceBean> deviceList = (List<LoginDeviceBean>) resultBean.getResultObj();
            // This is the same list object as deviceList, so the reordering below changes the list
            // that is passed to the adapter.
            List<LoginDeviceBean> finalDeviceList = deviceList;
            // 处理当前登录设备排列到第一位
            if(deviceList != null && deviceList.size() > 0) {
                int curIndex = -1;
                LoginDeviceBean curLoginDevice = null;
                // Every entry whose device ID equals DeviceUtils.getDeviceId() is flagged as
                // current, and curIndex keeps the last match. Example: in [A, B, C] with B
                // matching, curIndex is 1, and the steps below produce [B, A, C].
                for (int i = 0; i < deviceList.size(); i++) {
                    LoginDeviceBean deviceBean = deviceList.get(i);
                    if(DeviceUtils.getDeviceId().equals(deviceBean.getDeviceId())) {
                        deviceBean.setCurrentDevice(true);
                        curIndex = i;
                        curLoginDevice = deviceBean;
                    }
                }

                if(curIndex >= 0) {
                    // Removing first and then inserting at index 0 keeps the size unchanged and
                    // puts the current device at the top, where its tag is shown.
                    finalDeviceList.remove(curIndex);
                    finalDeviceList.add(0, curLoginDevice);
                }
            }

            ThreadUtils.runInUiThread(() -> {
                if(adapter != null) {
                    adapter.setData(finalDeviceList);
                }
                // The dialog is hidden on the UI thread, after the data has been handed to the
                // adapter.
                loadingDialog.hideDelayShow();
            });
        });
    }

    @Override
    public void initListener() {

    }
}

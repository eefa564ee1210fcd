/*
 * Shows the details of one login device passed in from the device list, and lets the user remove
 * that device from the account. start() puts the LoginDeviceBean into the intent. initView reads
 * it back and hides the remove card when the bean marks the current device. initData turns the
 * bean into three label/value rows. initListener runs the removal on a background thread and
 * handles the result on the UI thread. On success the activity finishes.
 */
package com.drabevel.uikit.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.TimeUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.DeviceDetailBean;
import com.zentafen.kzt.ssologin.bean.LoginDeviceBean;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;
import com.drabevel.uikit.util.KztUikitUtils;
import com.drabevel.uikit.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class KDeviceDetailActivity extends KBaseActivity {

    private static final String TAG = KDeviceDetailActivity.class.getSimpleName();

    /**
     * Intent extra key used by both start() and initView(). If the two differ, bean is read back
     * as null.
     */
    private static final String KEY_DEVICE_INFO = "deviceInfoBean";

    private RecyclerView recyclerView;
    private CardView cvRemove;

    /**
     * The device this screen shows, read from the intent. When the extra is missing it is null:
     * the rows are then empty and tapping remove only shows a failure toast.
     */
    private LoginDeviceBean bean;

    public static void start(Context context, LoginDeviceBean bean) {
        // The class to launch is not fixed here. It comes from getClass, given this class and the
        // DeviceDetailActivity event key.
        Class clazz = getClass(context, KDeviceDetailActivity.class, KztUikitUtils.ReplaceActivityEvent.DeviceDetailActivity);
        Intent intent = new Intent(context, clazz);
        intent.putExtra(KEY_DEVICE_INFO, bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_device_detail;
    }

    @Override
    public void initView() {
        setToolbar("设备详情");

        // The bean travels as a Parcelable, so it is read back with getParcelableExtra.
        bean = getIntent().getParcelableExtra(KEY_DEVICE_INFO);
        recyclerView = findViewById(R.id.rv_list);
        cvRemove = findViewById(R.id.cv_remove);
        if(bean != null) {
            // The device the user is signed in on cannot be removed from this screen, so its
            // remove card is hidden. When bean is null the card keeps the visibility set in the
            // layout.
            cvRemove.setVisibility(bean.isCurrentDevice() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void initData() {

        // Rows are built once from bean, which initView must already have set. A null bean leaves
        // the list empty.
        List<DeviceDetailBean> deviceList = new ArrayList<>();
        if(bean != null) {
            deviceList.add(new DeviceDetailBean("登录设备", bean.getDeviceName()));
            // The last login time is in milliseconds and is formatted with TimeUtils.POINT_FORMAT.
            deviceList.add(new DeviceDetailBean("最近活跃时间",
                    TimeUtils.millis2String(bean.getLastLoginTime(), TimeUtils.POINT_FORMAT)));
            deviceList.add(new DeviceDetailBean("设备型号",
                    bean.getDeviceType()));
        }

        BaseRecyclerAdapter adapter =
                new BaseRecyclerAdapter<DeviceDetailBean>(context, R.layout.koal_item_device_detail, deviceList) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, int position) {
                        // Reads from the captured deviceList, which is not changed after the
                        // adapter is built.
                        DeviceDetailBean deviceDetailBean = deviceList.get(position);
                        TextView label = holder.itemView.findViewById(R.id.tv_device_label);
                        label.setText(deviceDetailBean.getLabel());

                        TextView value = holder.itemView.findViewById(R.id.tv_device_value);
                        value.setText(deviceDetailBean.getValue());
                    }
                };
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        cvRemove.setOnClickListener(view -> {
            // Guards against a missing intent extra, since the card can stay visible when bean is
            // null.
            if(bean == null) {
                ToastUtils.showShort("设备信息获取失败");
                return;
            }

            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.delayShow();
            // The user ID lookup, the session check and removeDevice run off the UI thread. The
            // result is handled back on the UI thread, where toasts, the dialog and finish() are
            // used.
            ThreadUtils.runInBackGroundThread(() -> {
                String userId = uiasMgr.getUserInfo().getId();
                // When checkSessionValid() returns true, the task stops here and removeDevice is
                // not called.
                if (checkSessionValid()) {
                    return;
                }

                ResultBean resultBean = uiasMgr.removeDevice(userId, bean.getId());
                ThreadUtils.runInUiThread(() -> {
                    loadingDialog.hideDelayShow();
                    if(resultBean.isSuccess()) {
                        ToastUtils.showShort("移除成功");
                        // Closing this screen returns to the previous one. KDeviceManagerActivity
                        // reloads its list in onResume, so a removed device drops out of that
                        // list.
                        finish();
                    } else {
                        ToastUtils.showShort(resultBean.getError());
                    }
                });
            });

        });
    }
}

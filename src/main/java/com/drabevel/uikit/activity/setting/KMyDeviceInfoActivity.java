/*
 * Shows a read-only list of facts about this phone: Bluetooth name, device ID, OS version, serial
 * number, model, network details, and memory and storage use. initRecyclerView, called from
 * initData, gathers every value once into a list of MyDeviceMapBean rows, where null entries stand
 * for section separators. The adapter draws each entry as either a key/value row or a divider. The
 * values are not refreshed while the screen stays open.
 */
package com.drabevel.uikit.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.common.utils.BluetoothUtil;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.FileUtils;
import com.zentafen.common.utils.NetUtils;
import com.zentafen.common.utils.StorageUtil;
import com.zentafen.common.utils.WifiUtils;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class KMyDeviceInfoActivity extends KBaseActivity {

    private static final String TAG = KMyDeviceInfoActivity.class.getSimpleName();

    private RecyclerView recyclerView;

    /**
     * Raw type, so convert casts each item back to MyDeviceMapBean.
     */
    private BaseRecyclerAdapter listAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, KMyDeviceInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_my_device_info;
    }

    @Override
    public void initView() {
        setToolbar("我的设备");

        recyclerView = findViewById(R.id.rv_list);

    }

    @Override
    public void initData() {
        initRecyclerView();
    }

    @Override
    public void initListener() {
        // Registers no listeners; it only checks whether the current Wi-Fi has a password and logs
        // the result.
        boolean hasPwd = WifiUtils.checkWifiHasPwd(context);
        Log.d(TAG, "initListener: hasPwd = " + hasPwd);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Null entries are separators. With four of them, the list holds 14 entries off Wi-Fi and
        // 15 on Wi-Fi.
        List<MyDeviceMapBean> map = new ArrayList<>();
        map.add(new MyDeviceMapBean("我的设备", (new BluetoothUtil()).getName()));
        map.add(null);
        // This is the same DeviceUtils.getDeviceId() value that KDeviceManagerActivity compares to
        // find this phone in the login list.
        map.add(new MyDeviceMapBean("终端ID", DeviceUtils.getDeviceId()));
        map.add(new MyDeviceMapBean("终端属性", "个人终端"));
        map.add(null);
        map.add(new MyDeviceMapBean("操作系统版本", "Android " + DeviceUtils.getVersionRelease()));
        map.add(new MyDeviceMapBean("序列号", DeviceUtils.getDeviceSN()));
        map.add(new MyDeviceMapBean("终端型号", DeviceUtils.getPhoneModel()));
        map.add(null);
        // Off Wi-Fi, the network type and operator are listed. On Wi-Fi, the IP, MAC and SSID are
        // listed instead.
        if(!NetUtils.isWifiConnected(context)) {
            map.add(new MyDeviceMapBean("网络类型", NetUtils.getNetworkInfo(context)));
            map.add(new MyDeviceMapBean("运营商", NetUtils.getOperatorName(context)));
        } else {
            map.add(new MyDeviceMapBean("终端WIFI IP", DeviceUtils.getIp(context)));
            map.add(new MyDeviceMapBean("终端WIFI MAC", DeviceUtils.getMacAddress()));
            map.add(new MyDeviceMapBean("终端WIFI SSID", WifiUtils.getWifiSSID(context)));
        }
        map.add(null);
        // Free and total memory are both scaled by 1024, so used = total - free stays in one unit
        // before formatting. Example: a total of 4,000,000 and unused 1,500,000 become
        // 4,096,000,000 and 1,536,000,000, leaving 2,560,000,000 used.
        long freeMemory = StorageUtil.getMemUnused(context) * 1024L;
        long totalMemory = StorageUtil.getMemTotal() * 1024L;
        map.add(new MyDeviceMapBean("终端内存", "已使用：" + FileUtils.readableFileSize(totalMemory - freeMemory) + " 剩余："
                + FileUtils.readableFileSize(freeMemory)));
        // The ROM sizes are used as returned, with used space computed as total minus available.
        long rom_free = StorageUtil.getRomAvailableSize();
        long rom_total = StorageUtil.getRomTotalSize();
        map.add(new MyDeviceMapBean("ROM",
                "已使用：" + FileUtils.readableFileSize(rom_total - rom_free) + " 剩余："
                + FileUtils.readableFileSize(rom_free)));

        listAdapter =
                new BaseRecyclerAdapter<MyDeviceMapBean>(activity, R.layout.koal_item_my_device_info, map) {
            @Override
            public void convert(BaseRecyclerHolder holder, int position) {
                MyDeviceMapBean myDeviceMapBean = (MyDeviceMapBean) listAdapter.items.get(position);
                TextView tvKey = holder.itemView.findViewById(R.id.tv_item_key);
                TextView tvInfo = holder.itemView.findViewById(R.id.tv_item_value);
                TextView tvDivider = holder.itemView.findViewById(R.id.tv_divider);
                // Both branches set all three views because RecyclerView reuses row views. A row
                // that was a divider must have its key and value shown again, and the reverse.
                if (myDeviceMapBean != null) {
                    tvKey.setText(myDeviceMapBean.getKey());
                    tvInfo.setText(myDeviceMapBean.getInfo());
                    tvKey.setVisibility(View.VISIBLE);
                    tvInfo.setVisibility(View.VISIBLE);
                    tvDivider.setVisibility(View.GONE);
                } else {
                    tvKey.setVisibility(View.GONE);
                    tvInfo.setVisibility(View.GONE);
                    tvDivider.setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * One label/value row: key is the label and info is the displayed value, taken as-is from the
     * utility call that produced it.
     */
    static class MyDeviceMapBean {
        String key;
        String info;

        public MyDeviceMapBean(String key, String info) {
            this.key = key;
            this.info = info;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return "MyDeviceMapBean{" +
                    "key='" + key + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }
    }
}

/*
 * Runs as a started service that sends device status reports through the SSO manager's
 * reportDynamic call. Each report is a ReportDynamicBean for this device. The first, built on the
 * first start command, carries network, storage, memory and battery data, while later ones carry
 * only the section tied to their trigger. Triggers arrive as LiveDataBus values observed with this
 * service as lifecycle owner: the connectivity receiver registered in onCreate feeds the network
 * key, and other keys carry foreground state and app changes. Every report is built on a
 * background thread and passes through handleDynamicReport.
 */
package com.drabevel.demo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.zentafen.common.bean.AppInfo;
import com.zentafen.common.bean.BatteryInfoBean;
import com.zentafen.common.receiver.AppInstalledReceiver;
import com.zentafen.common.utils.BatteryUtil;
import com.zentafen.common.utils.BluetoothUtil;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.FileUtils;
import com.zentafen.common.utils.LiveDataBus;
import com.zentafen.common.utils.LogUtil;
import com.zentafen.common.utils.NetUtils;
import com.zentafen.common.utils.StorageUtil;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.TimeUtils;
import com.zentafen.common.utils.WifiUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.bean.DeviceAppInfoBean;
import com.zentafen.kzt.ssologin.bean.ReportDynamicBean;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.util.UikitLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用状态收集上报
 * 上报时机：首次上报、网络环境变更、应用操作变更、从后台切回前台且距上次上报满一分钟
 */
public class AppForStatusService extends BaseService {
    private static final String TAG = "AppForStatusService";
    private IKztUiasMgr uiasMgr;
    private String deviceId;
    /**
     * Time in ms of the last foreground-return report; only that path reads or sets it. Starting
     * at 0 lets the first qualifying return pass the one-minute check.
     */
    private long lastReportTime = 0;
    /**
     * Baseline for change detection, seeded in registerNetChangeListener and replaced by every
     * integer state received.
     */
    private int lastNetworkState;
    //标记首次前后台切换，首次切换不做上报
    private boolean isFrontRearChange = true;
    /**
     * Keeps repeated start commands from adding duplicate observers or repeating the first report.
     */
    private boolean started;

    /**
     * Every call delivers onStartCommand again; the initial report and observers are set up only
     * on the first one.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, AppForStatusService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, AppForStatusService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Manager and device ID are read once and reused by every report; a null manager turns
        // every report into a no-op in handleDynamicReport.
        uiasMgr = KztUikitSdk.getInstance().getDrabeVel().getKZTUiasMgr();
        deviceId = DeviceUtils.getDeviceId();
        // Both receivers registered here are unregistered in onDestroy, so the two places must
        // stay paired.
        registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        AppInstalledReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(netChangeReceiver);
        AppInstalledReceiver.unregister(this);
        super.onDestroy();
    }

    /**
     * Posts the network type (NetUtils.getNetworkState) on each connectivity change.
     */
    private final BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, which setValue needs, and posts to the same key
            // that registerNetChangeListener observes.
            LiveDataBus.get().with("netChangeReceiver").setValue(NetUtils.getNetworkState(context));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            started = true;
            // The first report runs off the main thread, while the observers are added here on the
            // main thread, as LiveData.observe requires. They are added while the lifecycle is
            // only CREATED and become active once super.onStartCommand dispatches ON_START.
            ThreadUtils.runInBackGroundThread(this::handleLoginSuccessReport);
            registerFrontRearSwitchListener();
            registerNetChangeListener();
            registerAppOperationListener();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 首次上报
     */
    private void handleLoginSuccessReport() {
        UikitLogUtils.d(TAG, "handleLoginSuccessReport");
        ReportDynamicBean reportDynamicBean = new ReportDynamicBean(deviceId);

        // The same IP lookup fills the client IP, the device IP and the Wi-Fi IP.
        reportDynamicBean.setClientIp(DeviceUtils.getIp(context));
        reportDynamicBean.setDeviceIp(DeviceUtils.getIp(context));
        reportDynamicBean.setDeviceName(new BluetoothUtil().getName());

        ReportDynamicBean.NetworkInfoBean networkInfoBean = new ReportDynamicBean.NetworkInfoBean();
        networkInfoBean.setNetworkShop(NetUtils.getOperatorName(context));
        networkInfoBean.setDeviceWifiIp(DeviceUtils.getIp(context));
        networkInfoBean.setNetworkType(NetUtils.getNetworkInfo(context));
        networkInfoBean.setNetworkStatus("1");
        networkInfoBean.setDeviceWifiMac(DeviceUtils.getMacAddress());
        networkInfoBean.setDeviceWifiSsid(WifiUtils.getWifiSSID(context));
        reportDynamicBean.setNetworkInfo(networkInfoBean);

        ReportDynamicBean.PerformInfoBean performInfoBean = new ReportDynamicBean.PerformInfoBean();
        long romAvailableSize = StorageUtil.getRomAvailableSize();
        long romTotalSize = StorageUtil.getRomTotalSize();
        // Formatted as used/available, e.g. total 64 GB with 24 GB available is built from 40 GB
        // and 24 GB in that order.
        String diskInfo = FileUtils.readableFileSize(romTotalSize - romAvailableSize) + "/" + FileUtils.readableFileSize(romAvailableSize);
        performInfoBean.setDiskInfo(diskInfo);
        long memUnused = StorageUtil.getMemUnused(context) * 1024; //bytes
        // Both memory values are scaled by 1024 before formatting, e.g. a total of 4,000,000
        // becomes 4,096,000,000 bytes; the text is used/unused like the disk text.
        long memTotal = StorageUtil.getMemTotal() * 1024;
        String memoryInfo = FileUtils.readableFileSize(memTotal - memUnused) + "/" + FileUtils.readableFileSize(memUnused);
        performInfoBean.setMemoryInfo(memoryInfo);
        reportDynamicBean.setPerformInfo(performInfoBean);

        ReportDynamicBean.PowerInfoBean powerInfoBean = new ReportDynamicBean.PowerInfoBean();
        // Battery level and temperature are sent as plain number strings, and the voltage gets a "
        // mV" suffix.
        BatteryInfoBean batteryInfoBean = BatteryUtil.receiverBatteryInfo(context);
        powerInfoBean.setBatteryPower(batteryInfoBean.getLevel() + "");
        powerInfoBean.setBatteryStatus(batteryInfoBean.getStatus());
        powerInfoBean.setBatteryTemperature(batteryInfoBean.getTemperature() + "");
        powerInfoBean.setBatteryVoltage(batteryInfoBean.getVoltage() + " mV");
        powerInfoBean.setBootTime(TimeUtils.millis2DayTimeSpan(BatteryUtil.getBootTime()));
        reportDynamicBean.setPowerInfo(powerInfoBean);
        Log.d(TAG, "reportDynamic: " + reportDynamicBean.getNetworkInfo());
        Log.d(TAG, "reportDynamic: " + reportDynamicBean.getDeviceAppList());
        Log.d(TAG, "reportDynamic: " + reportDynamicBean.getPowerInfo());
        Log.d(TAG, "reportDynamic: " + reportDynamicBean.getPerformInfo());
        handleDynamicReport(reportDynamicBean);
    }


    /**
     * 监听App前后台切换
     */
    private void registerFrontRearSwitchListener() {
        LiveDataBus.get().with("keyFrontRearSwitch").observe(this, state -> {
            UikitLogUtils.d(TAG, "registerFrontRearSwitch state= " + state);
            // Non-Boolean values are ignored. On the background thread the checks run in order:
            // the very first event is dropped whatever its value, background transitions are
            // dropped, and a return within 60,000 ms of the last such report is skipped. E.g. a
            // report at 100,000 ms blocks a return at 130,000 but not one at 170,000.
            if (state instanceof Boolean) {
                ThreadUtils.runInBackGroundThread(() -> {
                    //首次启动 切换为前台不做上报处理
                    if (isFrontRearChange) {
                        isFrontRearChange = false;
                        return;
                    }

                    Boolean isFront = (Boolean) state;
                    if (!isFront) {
                        return;
                    }

                    if (System.currentTimeMillis() - lastReportTime < 60 * 1000) {
                        return;
                    }
                    // The timestamp is set before the report is sent, so a slow or failing report
                    // still starts the one-minute window.
                    lastReportTime = System.currentTimeMillis();

                    handleFrontBackgroundReport(isFront);
                });

            }
        });
    }

    /**
     * 切换到前台时上报电量信息
     */
    private void handleFrontBackgroundReport(boolean isFrontRearSwitch) {
        UikitLogUtils.d(TAG, "handleFrontBackgroundReport");
        // Carries only the power section, filled the same way as in the first report.
        ReportDynamicBean reportDynamicBean = new ReportDynamicBean(deviceId);
        ReportDynamicBean.PowerInfoBean powerInfoBean = new ReportDynamicBean.PowerInfoBean();
        BatteryInfoBean batteryInfoBean = BatteryUtil.receiverBatteryInfo(context);
        powerInfoBean.setBatteryPower(batteryInfoBean.getLevel() + "");
        powerInfoBean.setBatteryStatus(batteryInfoBean.getStatus());
        powerInfoBean.setBatteryTemperature(batteryInfoBean.getTemperature() + "");
        powerInfoBean.setBatteryVoltage(batteryInfoBean.getVoltage() + " mV");
        powerInfoBean.setBootTime(TimeUtils.millis2DayTimeSpan(BatteryUtil.getBootTime()));
        reportDynamicBean.setPowerInfo(powerInfoBean);

        Log.d(TAG, "reportDynamic: " + reportDynamicBean.getNetworkInfo());
        Log.d(TAG, "reportDynamic: " + reportDynamicBean.getDeviceAppList());
        Log.d(TAG, "reportDynamic: " + reportDynamicBean.getPowerInfo());
        Log.d(TAG, "reportDynamic: " + reportDynamicBean.getPerformInfo());

        handleDynamicReport(reportDynamicBean);
    }

    /**
     * 注册网络变化监听
     */
    private void registerNetChangeListener() {
        // The baseline is read at registration, so a first value equal to the current state does
        // not trigger a report.
        lastNetworkState = NetUtils.getNetworkState(context);
        LiveDataBus.get().with("netChangeReceiver").observe(this, state -> {
            UikitLogUtils.d(TAG, "handleNetChangeReport: state=" + state);
            if (state instanceof Integer) {
                Integer networkState = (Integer) state;
                // A state of -1 never triggers a report but still becomes the baseline, so 1, then
                // -1, then 1 reports only on the final 1. Reports run 5,000 ms later and collect
                // fresh network data then, not the state seen here.
                if (networkState != lastNetworkState && networkState != -1) {
                    ThreadUtils.runInBackGroundThread(this::handleNetChangeReport, 5 * 1000);
                }
                // The baseline becomes the latest state, so only a real change is reported.
                lastNetworkState = networkState;
            }
        });
    }

    /**
     * 网络环境变更上报
     */
    private void handleNetChangeReport() {
        UikitLogUtils.d(TAG, "handleNetChangeReport");

        // Carries only the network section, filled as in the first report.
        ReportDynamicBean reportDynamicBean = new ReportDynamicBean(deviceId);

        ReportDynamicBean.NetworkInfoBean networkInfoBean = new ReportDynamicBean.NetworkInfoBean();
        networkInfoBean.setNetworkShop(NetUtils.getOperatorName(context));
        networkInfoBean.setDeviceWifiIp(DeviceUtils.getIp(context));
        networkInfoBean.setNetworkType(NetUtils.getNetworkInfo(context));
        networkInfoBean.setNetworkStatus("1");
        networkInfoBean.setDeviceWifiMac(DeviceUtils.getMacAddress());
        networkInfoBean.setDeviceWifiSsid(WifiUtils.getWifiSSID(context));
        reportDynamicBean.setNetworkInfo(networkInfoBean);

        handleDynamicReport(reportDynamicBean);
    }

    private void registerAppOperationListener() {
        // Each AppInfo posted on this key yields its own single-app report; values of other types
        // are ignored.
        LiveDataBus.get().with("keyAppOperateChange").observe(this, state -> {
            UikitLogUtils.d(TAG, "handleAppOperationReport state=" + state);
            if (state instanceof AppInfo) {
                ThreadUtils.runInBackGroundThread(() -> handleAppOperationReport((AppInfo) state));
            }
        });
    }

    private void handleAppOperationReport(AppInfo appInfo) {
        UikitLogUtils.d(TAG, "handleAppOperationReport");

        ReportDynamicBean reportDynamicBean = new ReportDynamicBean(deviceId);
        List<DeviceAppInfoBean> deviceAppInfoBeanList = new ArrayList<>();
        deviceAppInfoBeanList.add(new DeviceAppInfoBean(appInfo));
        reportDynamicBean.setDeviceAppList(deviceAppInfoBeanList);

        handleDynamicReport(reportDynamicBean);
    }

    /**
     * Every report path ends here. The bean is sent as a one-element list, and the call's result
     * is only logged, so failures are not retried.
     */
    private void handleDynamicReport(ReportDynamicBean reportDynamicBean) {
        UikitLogUtils.d(TAG, "handleDynamicReport");

        if (uiasMgr == null) {
            return;
        }
        List<ReportDynamicBean> reportDynamicBeans = new ArrayList<>();
        reportDynamicBeans.add(reportDynamicBean);
        LogUtil.d(TAG, "handleDynamicReport reportDynamic=" + uiasMgr.reportDynamic(reportDynamicBeans));
    }
}

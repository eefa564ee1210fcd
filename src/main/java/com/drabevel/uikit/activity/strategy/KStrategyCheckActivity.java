/*
 * Runs the strategy check screen: the strategy list fetch drives a progress bar through its
 * callbacks, while a device snapshot is reported on a background thread. Every exit sets
 * RESULT_OK, and KEY_STRATEGY_CHECK_RESULT carries the outcome. It is true when progress reaches
 * 100 or the user taps skip, and false on back, so callers must read the extra rather than the
 * result code. A non-empty deny list from the fetch is saved and opens the health result screen.
 */
package com.drabevel.uikit.activity.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.zentafen.common.bean.AppInfo;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.AppUtils;
import com.zentafen.common.utils.BluetoothUtil;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.LogUtil;
import com.zentafen.common.utils.ScreenUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.DeviceAppInfoBean;
import com.zentafen.kzt.ssologin.bean.ReportStaticBean;
import com.zentafen.kzt.ssologin.bean.StrategyListBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.activity.KHealthResultActivity;
import com.drabevel.uikit.util.StrategyCheckUtils;
import com.drabevel.uikit.util.UikitLogUtils;
import com.drabevel.uikit.view.KoalGifImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略检查页面
 */
public class KStrategyCheckActivity extends KBaseActivity {

    private final static String TAG = "KStrategyCheckActivity";

    private KoalGifImageView ivGif;
    private TextView         tvProgress;
    private ProgressBar      progress;
    private Button           btnSkip;


    /**
     * Uses plain startActivity, so no result reaches this caller; reading
     * KEY_STRATEGY_CHECK_RESULT needs a start for result instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, KStrategyCheckActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_strategy_check;
    }

    @Override
    public void initView() {
        setToolbar("策略检查");

        ivGif = findViewById(R.id.iv_gif);
        tvProgress = findViewById(R.id.tv_progress);
        progress = findViewById(R.id.progress);
        btnSkip = findViewById(R.id.btn_skip);
    }

    @Override
    public void initData() {
        // The image is square, with both sides 80% of the screen width truncated by the cast; on a
        // 1080 px wide screen that is 864 x 864.
        int ivWidth = ((int) (ScreenUtils.getScreenWidth() * 0.8));
        LinearLayoutCompat.LayoutParams ivLayoutParam = new LinearLayoutCompat.LayoutParams(ivWidth, ivWidth);
        ivLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        ivGif.setLayoutParams(ivLayoutParam);

        changeProgress(0);
    }

    /**
     * The label is built from the bar's own value, so it shows what ProgressBar kept after
     * clamping to its range, not the raw argument. The animated setter exists only from API 24, so
     * older versions jump without animation.
     */
    private void changeProgress(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.progress.setProgress(progress, true);
        } else {
            this.progress.setProgress(progress);
        }

        tvProgress.setText("首次安装大约需要一分钟时间.... " + this.progress.getProgress() + "%");
    }

    @Override
    public void initListener() {
        // The fetch and the device report start independently; the screen's result depends only on
        // fetch progress or the user, never on the report.
        handleStrategy();

        String deviceId = DeviceUtils.getDeviceId();
        ThreadUtils.runInBackGroundThread(() -> reportStatic(deviceId));

        // Skipping counts as a passed check, the same as reaching 100%.
        btnSkip.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(KEY_STRATEGY_CHECK_RESULT, true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }


    private void handleStrategy() {
        UikitLogUtils.d(TAG, "handleStrategy: getStrategyDenyList");
        // When checkSessionValid returns true the fetch is not started, leaving the bar at 0 until
        // the user skips or goes back.
        if (checkSessionValid()) return;

        StrategyCheckUtils.getInstance().getStrategyList(new KztCallback<StrategyListBean>() {
            @Override
            public void onSuccess(StrategyListBean strategyBean) {
                // Only a non-empty deny list is acted on; a null or empty list leaves this screen
                // waiting for progress to reach 100.
                List list = strategyBean.getMantleDenyList();
                if (null != list && list.size() > 0) {
                    UikitLogUtils.d("getStrategyDenyList size = " + list.size());
                    PersistenceBiz.saveMantleDenyStrategyList(list);
                    runOnUiThread(() -> KHealthResultActivity.start(context, list, "mantle_deny"));
                }
            }

            @Override
            public void onProgress(int progress) {
                // StrategyCheckUtils reports from its worker thread.
                runOnUiThread(() -> {
                    changeProgress(progress);
                    // Any value of 100 or more ends the check as passed; the bar is updated first,
                    // so the last percentage is shown before finish.
                    if (progress >= 100) {
                        Intent intent = new Intent();
                        intent.putExtra(KEY_STRATEGY_CHECK_RESULT, true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFail(String errorCode, String message) {
                UikitLogUtils.d(TAG, "getStrategyList onFail: " + errorCode + " " + message);
                // The page stays, so the user can still skip the check or go back.
                ToastUtils.showShort(message);
            }
        }, 1000);
    }

    /**
     * Called from the background task in initListener. Packs one ReportStaticBean into the list,
     * with a DeviceAppInfoBean per AppInfo from AppUtils.getAllAppInfo and an empty hardware
     * section, and hands it to uiasMgr.reportStatic, which returns its ResultBean directly.
     */
    private void reportStatic(String deviceId) {
        UikitLogUtils.d(TAG, "reportStatic deviceId=" + deviceId);
        List<ReportStaticBean> list = new ArrayList<>();
        ReportStaticBean reportBean = new ReportStaticBean(deviceId);
        reportBean.setDeviceMac(DeviceUtils.getMacAddress());
        reportBean.setDeviceName(new BluetoothUtil().getName());

        List<DeviceAppInfoBean> appsList = new ArrayList<>();
        List<AppInfo> allAppInfo = AppUtils.getAllAppInfo(context);
        for (AppInfo info : allAppInfo) {
            appsList.add(new DeviceAppInfoBean(info));
        }
        reportBean.setDeviceAppList(appsList);

        reportBean.setHardwareInfo(new ReportStaticBean.HardwareInfoBean());
        ReportStaticBean.SoftwareInfoBean softwareInfoBean = new ReportStaticBean.SoftwareInfoBean();
        softwareInfoBean.setClientVersion(AppUtils.getAppVersionName());
        reportBean.setSoftwareInfo(softwareInfoBean);
        ReportStaticBean.SystemInfoBean systemInfoBean = new ReportStaticBean.SystemInfoBean();
        systemInfoBean.setDeviceOsVersion("Android " + DeviceUtils.getVersionRelease());
        systemInfoBean.setDeviceOsDesign(DeviceUtils.getCpuAbi());
        systemInfoBean.setDeviceType(DeviceUtils.getPhoneModel());
        reportBean.setSystemInfo(systemInfoBean);

        list.add(reportBean);
        ResultBean resultBean = uiasMgr.reportStatic(list);
        LogUtil.d(TAG, "initListener: reportStatic=" + resultBean);
        // The first-run flag is cleared only when the report succeeds, so a failed report leaves
        // it as it was; this screen's result is not affected.
        if (resultBean.isSuccess()) {
            PersistenceBiz.saveFirstRunState(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back reports a failed check: the code is still RESULT_OK but the extra is false.
        // It is set before super.onBackPressed finishes the activity, because a result set after
        // finishing is not delivered.
        Intent intent = new Intent();
        intent.putExtra(KEY_STRATEGY_CHECK_RESULT, false);
        setResult(Activity.RESULT_OK, intent);

        super.onBackPressed();
    }

    public final static String KEY_STRATEGY_CHECK_RESULT = "strategyCheckResult";
}

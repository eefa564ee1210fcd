/*
 * Runs a security check and hands the result to KHealthResultActivity. It first shows when the
 * last check happened, then fetches the strategy list through StrategyCheckUtils. On success it
 * stores the upload-log strategies, feeds the user's risk records into StrategyCheckUtils, opens
 * KHealthResultActivity with one list, and closes itself. The list follows a fixed priority: deny
 * entries first, then upload-log entries, then the safe list. A failed fetch only shows the
 * message and code, leaving this page open.
 */
package com.drabevel.uikit.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.TimeUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.StrategyListBean;
import com.zentafen.kzt.ssologin.bean.StrategyResultBean;
import com.zentafen.kzt.ssologin.bean.UserRiskInfoBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.util.StrategyCheckUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 安全感知页<p>
 */
public class KHealthCheckActivity extends KBaseActivity {

    private static final String TAG = "KHealthCheckActivity";
    private TextView tvLastTime;

    public static void start(Context context) {
        context.startActivity(new Intent(context, KHealthCheckActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_health_check;
    }

    @Override
    public void initView() {
        tvLastTime = findViewById(R.id.tv_last_time);
    }

    @Override
    public void initData() {
        long lastTime = PersistenceBiz.getHealthCheckLastTime();
        // Zero or a negative value means no check time is stored, and the page shows "无";
        // otherwise the time is printed as yyyy/MM/dd HH:mm.
        if (lastTime > 0) {
            tvLastTime.setText("上次感知时间：" + TimeUtils.millis2String(lastTime, new SimpleDateFormat("yyyy/MM/dd HH:mm")));
        } else {
            tvLastTime.setText("上次感知时间：" + "无");
        }
        StrategyCheckUtils.getInstance().getStrategyList(new KztCallback<StrategyListBean>() {
            @Override
            public void onSuccess(StrategyListBean strategyListBean) {
                // Skips storing, routing and finish() if the page is already gone when the
                // callback arrives.
                if (isDestroy()) {
                    return;
                }
                //存储上报日志策略
                PersistenceBiz.saveStrategyList(strategyListBean.getUploadLogList());
                //获取用户风险隐患列表
                getUserRiskList();
                //构建安全页面数据
                StrategyListBean listBean = StrategyCheckUtils.getInstance().getStrategyListBean();
                if (listBean.hasMantleDenyList()) {//有阻断数据
                    List<StrategyResultBean> mantleDenyList = listBean.getMantleDenyList();
                    // Deny entries win even when upload-log entries also exist. The third argument
                    // tells the result page which kind of list it got, with "" for the safe case.
                    KHealthResultActivity.start(context, mantleDenyList, "mantle_deny");
                } else if (listBean.hasUploadLogList()) {//有上报日志数据
                    List<StrategyResultBean> uploadLogList = listBean.getUploadLogList();
                    KHealthResultActivity.start(context, uploadLogList, "upload_log");
                } else {//无阻断无上报日志
                    List<StrategyResultBean> riskWarnList = listBean.getSafeList();
                    KHealthResultActivity.start(context, riskWarnList, "");
                }
                // Closes this page after starting the result page, so going back does not return
                // to the check.
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtils.showError(msg + "[" + code + "]");
            }
        }, 2000);
    }

    /**
     * 获取风险/安全隐患列表
     */
    private void getUserRiskList() {
        // The risk list is fetched in a single call; a failed result, a null bean or an empty
        // record list passes nothing to handleStrategy.
        ResultBean resultBean = uiasMgr.getUserRiskList(0, 50);
        Log.d(TAG, "initData: " + resultBean);
        if (resultBean.isSuccess()) {
            UserRiskInfoBean bean = (UserRiskInfoBean) resultBean.getResultObj();
            if (bean != null) {
                List<UserRiskInfoBean.RecordsBean> records = bean.getRecords();
                if (records != null && records.size() > 0) {
                    StrategyCheckUtils utils = StrategyCheckUtils.getInstance();
                    for (UserRiskInfoBean.RecordsBean record : records) {
                        StrategyResultBean strategyResultBean = new StrategyResultBean();
                        // Each record becomes an enabled "risk_user" entry whose risk status is
                        // the record's exist value, and the entries are handed to handleStrategy
                        // one at a time.
                        strategyResultBean.setCodeType("risk_user");
                        strategyResultBean.setStatus("enabled");
                        strategyResultBean.setPolicyName(record.getRiskName());
                        strategyResultBean.setPolicyCode(record.getRiskCode());
                        strategyResultBean.setRiskStatus(record.getExist());
                        strategyResultBean.setRiskLevel(record.getRiskLevel());
                        utils.handleStrategy(strategyResultBean);
                    }
                }
            }
        }
    }

    @Override
    public void initListener() {

    }
}

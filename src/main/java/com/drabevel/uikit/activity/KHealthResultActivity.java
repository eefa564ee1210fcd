/*
 * Shows the outcome of a device health check. The launcher packs a list of strategy results and a
 * strategy type into the Intent. initData uses the views found in initView: it works out one
 * overall risk level from the leading risky results, sets the header theme to match, and stores
 * the check time. For types other than mantle_deny and upload_log the list is first regrouped by
 * code type. The list is then bound to a RecyclerView whose rows either expand to show sub-items
 * or offer a fix action. For mantle_deny the back button is hidden and the system back key needs a
 * double press, which closes every activity.
 */
package com.drabevel.uikit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.DeviceManager;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.TimeUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.StrategyResultBean;
import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.adapter.BaseRecyclerAdapter;
import com.drabevel.uikit.adapter.BaseRecyclerHolder;
import com.drabevel.uikit.manager.ActivityManager;
import com.drabevel.uikit.util.StrategyCheckUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class KHealthResultActivity extends KBaseActivity {

    private static final String TAG = "KHealthResultActivity";
    private ConstraintLayout clBg;
    private LinearLayoutCompat llBack;
    private TextView tvTitle, tvSubTitle, tvLastTime, tvListTitle, tvReCheck;
    private RecyclerView rvList;
    /**
     * Results shown in the list; parseSuccessRisk replaces them with grouped entries for strategy
     * types other than mantle_deny and upload_log.
     */
    private List<StrategyResultBean> healthBeanList;
    /**
     * Highest risk level among the leading risky results, as "0", "10", "20" or "30"; stays null
     * when the list is null or empty, and the header then shows the safe theme.
     */
    private String riskLevel;
    private BaseRecyclerAdapter<StrategyResultBean> listAdapter;
    private static final String KEY_STRATEGY_LIST = "strategyList";
    private static final String KEY_STRATEGY_TYPE = "strategyType";
    /**
     * Strategy type read from the Intent; it decides whether the back button shows, whether the
     * list is grouped and the double-press rule in onBackPressed.
     */
    private String strategyType;

    /**
     * Time of the last back press that showed the exit warning; it starts at 0, so the first press
     * always warns.
     */
    private long exitTime;


    /**
     * Callers must pass an ArrayList because the list is cast to one for the Bundle. List and type
     * go into an inner Bundle stored under the list key, and initData unpacks it with the same
     * keys.
     */
    public static void start(Context context, List<StrategyResultBean> healthBeanList, String strategyType) {
        Intent intent = new Intent(context, KHealthResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_STRATEGY_LIST, (ArrayList<? extends Parcelable>) healthBeanList);
        bundle.putString(KEY_STRATEGY_TYPE, strategyType);
        intent.putExtra(KEY_STRATEGY_LIST, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_health_result;
    }

    @Override
    public void initView() {
        llBack = findViewById(R.id.ll_back);
        clBg = findViewById(R.id.cl_bg);
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        tvLastTime = findViewById(R.id.tv_last_time);
        tvListTitle = findViewById(R.id.tv_list_title);
        tvReCheck = findViewById(R.id.tv_recheck);
        rvList = findViewById(R.id.rv_list);
    }

    @Override
    public void initData() {
        // Both values come from the inner Bundle written by start, not from the Intent extras
        // directly.
        Bundle bundleExtra = getIntent().getBundleExtra(KEY_STRATEGY_LIST);
        healthBeanList = bundleExtra.getParcelableArrayList(KEY_STRATEGY_LIST);
        strategyType = bundleExtra.getString(KEY_STRATEGY_TYPE);
        Log.d(TAG, "initData: strategyType = " + strategyType);
        // Takes the highest level among the results that come before the first one whose risk
        // status is false, so order matters. If all three are risky, levels "20", "10", "30" go
        // 20, stay 20 because 20 is above 10, then become 30. If the first result is not risky the
        // level is "0", and unknown level strings leave the running value unchanged.
        if (healthBeanList != null && healthBeanList.size() > 0) {
            int tempLevelInt = 0;
            for (StrategyResultBean strategyBean : healthBeanList) {
                if (!strategyBean.isRiskStatus()) {
                    //没有触发了风险，退出
                    break;
                }
                // This local shadows the field; the field is only written after the loop ends.
                String riskLevel = strategyBean.getRiskLevel();
                if ("10".equals(riskLevel)) {
                    if (tempLevelInt > 10) {
                        continue;
                    }
                    tempLevelInt = 10;
                } else if ("20".equals(riskLevel)) {
                    if (tempLevelInt > 20) {
                        continue;
                    }
                    tempLevelInt = 20;
                } else if ("30".equals(riskLevel)) {
                    tempLevelInt = 30;
                }
            }
            riskLevel = String.valueOf(tempLevelInt);
        }

        // Reads the previous check time before the current time is saved below, so the label shows
        // when the last check happened, not this one; 0 or less means none is recorded.
        long healthCheckLastTime = PersistenceBiz.getHealthCheckLastTime();
        if (healthCheckLastTime > 0) {
            tvLastTime.setText("上次感知时间：" + TimeUtils.millis2String(healthCheckLastTime, new SimpleDateFormat("yyyy/MM/dd HH:mm")));
        } else {
            tvLastTime.setText("上次感知时间：无");
        }
        // A null or "0" level falls through to the last branch and shows the safe theme.
        if ("10".equals(riskLevel)) {
            clBg.setBackgroundResource(R.mipmap.ic_bg_lower);
            tvTitle.setText("潜在风险！");
            tvSubTitle.setText("您的设备当前存在以下风险，建议关注。");
            tvListTitle.setText("建议关注风险");
            tvReCheck.setTextColor(getResources().getColor(R.color.koal_health_tip));
        } else if ("20".equals(riskLevel)) {
            clBg.setBackgroundResource(R.mipmap.ic_bg_warn);
            tvTitle.setText("一般风险！");
            tvSubTitle.setText("您的设备当前存在以下风险，建议关注。");
            tvListTitle.setText("建议关注风险");
            tvReCheck.setTextColor(getResources().getColor(R.color.koal_health_warm));
        } else if ("30".equals(riskLevel)) {
            clBg.setBackgroundResource(R.mipmap.ic_bg_error);
            tvTitle.setText("严重风险！");
            tvSubTitle.setText("您的设备当前存在以下风险，建议关注。");
            tvListTitle.setText("建议关注风险");
            tvReCheck.setTextColor(getResources().getColor(R.color.koal_health_error));
        } else {
            clBg.setBackgroundResource(R.mipmap.ic_bg_normal);
            tvTitle.setText("安全");
            tvSubTitle.setText("非常棒，您当前设备非常安全！");
            tvListTitle.setText("检查项");
            tvReCheck.setTextColor(getResources().getColor(R.color.koal_health_normal));
        }
        // Saved only after the label has been filled from the previous value.
        PersistenceBiz.saveHealthCheckLastTime(System.currentTimeMillis());

        // mantle_deny hides the back button and keeps the list as received; upload_log shows the
        // back button and keeps the list as received; any other type, null included, regroups the
        // list before it is bound.
        if ("mantle_deny".equals(strategyType)) {
            llBack.setVisibility(View.GONE);
        } else if ("upload_log".equals(strategyType)) {
            llBack.setVisibility(View.VISIBLE);
        } else {
            llBack.setVisibility(View.VISIBLE);
            parseSuccessRisk();
        }

        // Must come after parseSuccessRisk, because the adapter takes whatever healthBeanList
        // holds at this point.
        initRecyclerView();
    }

    /**
     * Replaces healthBeanList with one group entry per code type, each holding the enabled results
     * of that type as its sub-list. Disabled results and unknown code types are dropped, and a
     * group with no members is left out. Groups appear in a fixed order whatever the input order
     * was: system, device, user, then device, network and application compliance.
     */
    private void parseSuccessRisk() {
        List<StrategyResultBean> successHealthBeanList = new ArrayList<>();
        List<StrategyResultBean> riskSystemList = new ArrayList<>();
        List<StrategyResultBean> riskDeviceList = new ArrayList<>();
        List<StrategyResultBean> complianceDeviceList = new ArrayList<>();
        List<StrategyResultBean> complianceNetworkList = new ArrayList<>();
        List<StrategyResultBean> complianceAppList = new ArrayList<>();
        List<StrategyResultBean> riskUserList = new ArrayList<>();

        for (StrategyResultBean strategyResultBean : healthBeanList) {
            String strategyType = strategyResultBean.getCodeType();
            if (strategyResultBean.isEnabled()){
                if ("risk_system".equals(strategyType)) {
                    riskSystemList.add(strategyResultBean);
                } else if ("risk_device".equals(strategyType)) {
                    riskDeviceList.add(strategyResultBean);
                } else if ("compliance_device".equals(strategyType)) {
                    complianceDeviceList.add(strategyResultBean);
                } else if ("compliance_network".equals(strategyType)) {
                    complianceNetworkList.add(strategyResultBean);
                } else if ("compliance_application".equals(strategyType)) {
                    complianceAppList.add(strategyResultBean);
                }

                // Checked outside the chain above, but no code type matches both, so each result
                // joins at most one group.
                if ("risk_user".equals(strategyType)) {
                    riskUserList.add(strategyResultBean);
                }
            }

        }
        if (riskSystemList.size() > 0) {
            successHealthBeanList.add(new StrategyResultBean("系统风险","risk_system",riskSystemList,false));
        }

        if (riskDeviceList.size() > 0) {
            successHealthBeanList.add(new StrategyResultBean("设备风险","risk_device",riskDeviceList));
        }

        if (riskUserList.size() > 0) {
            successHealthBeanList.add(new StrategyResultBean("账号风险","risk_user",riskUserList));
        }

        if (complianceDeviceList.size() > 0) {
            successHealthBeanList.add(new StrategyResultBean("设备合规","compliance_device",complianceDeviceList));
        }

        if (complianceNetworkList.size() > 0) {
            successHealthBeanList.add(new StrategyResultBean("网关合规","compliance_network",complianceNetworkList));
        }

        if (complianceAppList.size() > 0) {
            successHealthBeanList.add(new StrategyResultBean("应用合规","compliance_application",complianceAppList));
        }

        healthBeanList = successHealthBeanList;
    }

    /**
     * Returns without uploading when uiasMgr has no user; the upload runs on a background thread,
     * and the user id must be numeric because it is parsed as a long.
     */
    private void uploadRiskLog(List<StrategyResultBean> healthBeanList) {
        //上报日志

        UserInfoBean user = uiasMgr.getUserInfo();
        if (user == null) {
            return;
        }
        ThreadUtils.runInBackGroundThread(() -> {
            StrategyCheckUtils.getInstance().handleStrategyUpload(Long.parseLong(user.getId()), user.getDisplayName(), healthBeanList);
        });
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(view -> finish());
        // Recheck starts a new health check and closes this screen.
        tvReCheck.setOnClickListener(view -> {
            KHealthCheckActivity.start(context);
            finish();
        });
    }

    /**
     * Binds each row from listAdapter.items. Rows whose risk status is false become expandable
     * groups with a nested list, and risky rows get a fix action.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        listAdapter = new BaseRecyclerAdapter<StrategyResultBean>(context, R.layout.koal_item_health_check, healthBeanList) {
            @Override
            public void convert(BaseRecyclerHolder holder, int position) {
                StrategyResultBean strategyResultBean = listAdapter.items.get(position);
                ConstraintLayout clItem = (ConstraintLayout) holder.getView(R.id.cl_item);
                ImageView ivState = (ImageView) holder.getView(R.id.iv_state);
                TextView tvLabel = (TextView) holder.getView(R.id.tv_label);
                TextView tvSubLabel = (TextView) holder.getView(R.id.tv_sub_label);
                TextView tvAction = (TextView) holder.getView(R.id.tv_action);
                ImageView ivArrow = (ImageView) holder.getView(R.id.iv_arrow);
                // The arrow is hidden first so that a recycled view from a group row does not keep
                // it on a risky row.
                ivArrow.setVisibility(View.GONE);
                if (!strategyResultBean.isRiskStatus()) {
                    //没有风险
                    ivArrow.setVisibility(View.VISIBLE);
                    RecyclerView rvSubList = (RecyclerView) holder.getView(R.id.rv_sub_list);
                    // The expand state lives on the bean, so it survives rebinding and scrolling.
                    if (strategyResultBean.isExpand()) {
                        ivArrow.setImageResource(R.mipmap.ic_arrow_up);
                        rvSubList.setVisibility(View.VISIBLE);
                    } else {
                        ivArrow.setImageResource(R.mipmap.ic_arrow_down);
                        rvSubList.setVisibility(View.GONE);
                    }
                    ivState.setImageResource(R.mipmap.ic_normal_check);
                    tvAction.setText("安全");
                    tvAction.setTextColor(getResources().getColor(R.color.koal_20B759));

                    List<StrategyResultBean> subList = strategyResultBean.getSubList();
                    LinearLayoutManager subLayoutManager = new LinearLayoutManager(context);
                    subLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvSubList.setLayoutManager(subLayoutManager);
                    // A new nested adapter is built on every bind, over the bean's own sub-list.
                    rvSubList.setAdapter(new BaseRecyclerAdapter<StrategyResultBean>(context, R.layout.koal_item_health_sub_info, subList) {
                        @Override
                        public void convert(BaseRecyclerHolder subHolder, int subPosition) {
                            StrategyResultBean strategyResultBean = subList.get(subPosition);
                            TextView tvLabel = (TextView) subHolder.getView(R.id.tv_label);
                            tvLabel.setText(strategyResultBean.getPolicyName());
                        }
                    });

                    // Flips the bean's expand flag and rebinds only this row, which swaps the
                    // arrow image and the nested list's visibility above; position is the value
                    // captured at bind time.
                    clItem.setOnClickListener(view -> {
                        Log.d(TAG, "convert: 2" + strategyResultBean.isExpand());
                        strategyResultBean.setExpand(!strategyResultBean.isExpand());
                        notifyItemChanged(position);
                    });
                } else {
                    ivState.setImageResource(R.mipmap.ic_warn_check);
                    tvAction.setTextColor(getResources().getColor(R.color.koal_FF4040));
                    tvAction.setText("去修复");
                    // risk_user results go to handleUserRisk through uiasMgr. Other results open
                    // the system settings screen for their policy code or start the lock setup,
                    // and unknown codes show a not-supported toast.
                    tvAction.setOnClickListener(view -> {
                        String policyCode = strategyResultBean.getPolicyCode();
                        if ("risk_user".equals(strategyResultBean.getCodeType())){
                            handleUserRisk(policyCode);
                            return;
                        }
                        switch (policyCode) {
                            case "mb_terminal_policy_risk_system_wifi_agent":
                                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(wifiIntent);
                                break;
                            case "mb_terminal_policy_risk_system_open_usb":
                                Intent usbIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                startActivity(usbIntent);
                                break;
                            case "mb_terminal_policy_risk_system_time_exception":
                                Intent timeIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
                                startActivity(timeIntent);
                                break;
                            case "mb_terminal_policy_risk_system_xtroot":
                                Intent rootIntent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(rootIntent);
                                break;
                            case "mb_terminal_policy_risk_system_spmm_not_open":
                                DeviceManager.getInstance().startLockMethod();
                                break;
                            default:
                                ToastUtils.showLong("暂不支持");
                                break;
                        }
                    });
                }
                // Both branches share the label and description binding.
                tvLabel.setText(strategyResultBean.getPolicyName());
                tvSubLabel.setText(strategyResultBean.getDescription());
            }
        };
        rvList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        rvList.setAdapter(listAdapter);
    }

    /**
     * Calls handleRisk off the UI thread; the result is only logged, so the row is not refreshed
     * afterwards.
     */
    private void handleUserRisk(String policyCode) {
        ThreadUtils.runInBackGroundThread(()->{
            ResultBean<String> riskReturn = uiasMgr.handleRisk(policyCode);
            Log.d(TAG, "handleUserRisk: " + riskReturn);
        });
    }

    @Override
    public void onBackPressed() {
        // Other strategy types close normally. For mantle_deny, two presses within 2000 ms close
        // every activity: a press at t warns and records t, and a second press at t+1500 closes
        // all. A second press at t+2500 instead warns again and resets the time.
        if (!"mantle_deny".equals(strategyType)){
            super.onBackPressed();
            return;
        }
        //正常是finish，这里特殊处理
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.showLong("请处理风险继续使用本程序，再次点击将退出");
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.closeAllActivity();
        }
    }
}

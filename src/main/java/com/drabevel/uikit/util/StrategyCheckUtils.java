/*
 * Runs a device risk check against a server-supplied policy list, sorts each evaluated policy into
 * safe, deny or upload-log groups, reports changes in detected risks and caches the results.
 * getStrategyList works on a background thread after delayTime. It fetches the policies, evaluates
 * each enabled one through handleStrategy into the shared strategyListBean, and then hands off to
 * handleStrategyList. handleStrategyList reports success, diffs the upload-log policies against
 * the last uploaded set in handleStrategyUpload, and persists the deny policies. Progress goes to
 * the callback at 10, 20 and 30, then rises by 10 every two seconds up to 100.
 */
package com.drabevel.uikit.util;

import android.content.Context;
import android.util.Log;

import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.TimeUtils;
import com.zentafen.common.utils.WifiUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.bean.RiskUploadLogBean;
import com.zentafen.kzt.ssologin.bean.ServerTimeBean;
import com.zentafen.kzt.ssologin.bean.StrategyListBean;
import com.zentafen.kzt.ssologin.bean.StrategyResultBean;
import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StrategyCheckUtils {
    private static final String TAG = "StrategyCheckUtils";
    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonInstance {
        private static final StrategyCheckUtils INSTANCE = new StrategyCheckUtils();
    }

    public static StrategyCheckUtils getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private final IKztUiasMgr uiasMgr;
    /**
     * Replaced at the start of each getStrategyList and filled from the background thread, so
     * getStrategyListBean may return a bean that is still empty or only partly filled.
     */
    private StrategyListBean strategyListBean;
    private Context context;

    /**
     * The manager is read once here, so KztUikitSdk must already provide it when getInstance is
     * first called.
     */
    private StrategyCheckUtils() {
        strategyListBean = new StrategyListBean();
        uiasMgr = KztUikitSdk.getInstance().getDrabeVel().getKZTUiasMgr();
        context = CommonUtils.getAppContext();
    }

    public StrategyListBean getStrategyListBean() {
        return strategyListBean;
    }

    public void getStrategyList(KztCallback<StrategyListBean> kztCallback, int delayTime) {
        // A fresh bean keeps results of an earlier run out of this one; it is swapped in before
        // the delay, not when the task starts.
        strategyListBean = new StrategyListBean();
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean<List<StrategyResultBean>> resultBean = uiasMgr.getStrategyList(DeviceUtils.getDeviceId(), 0);
            Log.d(TAG, "getStrategyList1: " + resultBean);
            List<StrategyResultBean> strategyList;
            // A successful fetch is persisted so a later failed fetch can fall back to it; the
            // fallback may be null if nothing was ever saved.
            if (resultBean.isSuccess()) {
                strategyList = resultBean.getResultObj();
                PersistenceBiz.saveStrategyList(strategyList);
            } else {
                strategyList = PersistenceBiz.getStrategyList();
            }
            if (kztCallback != null)
                kztCallback.onProgress(10);
            if (strategyList != null && strategyList.size() > 0) {
                for (StrategyResultBean strategyItem : strategyList) {
                    if (!strategyItem.isEnabled()) continue;
                    // Reported once per enabled policy, so 20 can arrive several times.
                    if (kztCallback != null)
                        kztCallback.onProgress(20);
                    handleStrategy(strategyItem);
                }
                // Runs even when every policy is disabled, and then reports an empty bean as
                // success.
                handleStrategyList(kztCallback);
            } else {
                // Only reached when both the fetched and the persisted list are null or empty.
                if (kztCallback != null)
                    kztCallback.onFail("-1", "策略信息为空");
            }
        }, delayTime);
    }

    /**
     * Only the five device checks can set riskStatus, and only to true; the compliance codes leave
     * it as the server sent it. A risky policy whose action is neither mantle_deny nor upload_log
     * lands in no group.
     */
    public void handleStrategy(StrategyResultBean resultBean) {
        switch (resultBean.getPolicyCode()) {
            // The policy code must be non-null, because a switch on a null String throws
            // NullPointerException.
            case "mb_terminal_policy_risk_system_xtroot":
                // 系统root
                if (DeviceUtils.isDeviceRooted())
                    resultBean.setRiskStatus(true);
                break;
            case "mb_terminal_policy_risk_system_time_exception":
                // 系统时间异常  -> 与服务端时间不一致
                if (checkSystemTime())
                    resultBean.setRiskStatus(true);
                break;
            case "mb_terminal_policy_risk_system_spmm_not_open":
                // 系统锁屏密码未设置
                if (!DeviceUtils.isDeviceSecure())
                    resultBean.setRiskStatus(true);
                break;
            case "mb_terminal_policy_risk_system_open_usb":
                // 是否开启usb调试
                if (DeviceUtils.isUSBDebugSetting(CommonUtils.getAppContext()))
                    resultBean.setRiskStatus(true);
                break;
            case "mb_terminal_policy_risk_system_wifi_agent":
                // wifi是否使用了代理
                if (WifiUtils.isWifiProxy()) {
                    resultBean.setRiskStatus(true);
                }
                break;
            case "compliancel_policy_first_login":
                // 新设备首次登录
                break;
            case "compliancel_policy_another_device_access":
                // 同账号异设备登录
                break;
            case "compliancel_policy_overseas_ip":
                // 境外IP地址登录
                break;
            case "compliancel_policy_app_red":
                // 红名单
                break;
            case "compliancel_policy_app_black":
                // 黑名单
                break;
            case "compliancel_policy_app_white":
                // 白名单
                break;
        }
        if (resultBean.isRiskStatus()) {
            if ("mantle_deny".equals(resultBean.getPolicyAction())) {
                strategyListBean.addMantleDenyInfo(resultBean);
            } else if ("upload_log".equals(resultBean.getPolicyAction())) {
                strategyListBean.addUploadLogInfo(resultBean);
            }
        } else {
            strategyListBean.addSafeInfo(resultBean);
        }
    }

    /**
     * Sends only changes since the last successful upload. Example: last uploaded {A, B}, now {B,
     * C}: C goes out with status 1, A with status 2, and B is skipped. A duplicate policy code
     * keeps its last entry.
     */
    public void handleStrategyUpload(long operatorId, String operator, List<StrategyResultBean> strategyList) {
        Log.d(TAG, "handleStrategyUpload: operateId = " + operatorId);
        if (strategyList == null)
            return;
        Map<String, StrategyResultBean> newMap = new HashMap<>();
        for (StrategyResultBean resultBean : strategyList) {
            newMap.put(resultBean.getPolicyCode(), resultBean);
        }
        List<RiskUploadLogBean.EventMsgBean> lastList = PersistenceBiz.getUploadRiskEventList();
        Map<String, RiskUploadLogBean.EventMsgBean> lastMap = new HashMap<>();
        if (lastList != null) {
            for (RiskUploadLogBean.EventMsgBean msgBean : lastList) {
                lastMap.put(msgBean.getPolicyCode(), msgBean);
            }
        }
        Set<RiskUploadLogBean.EventMsgBean> currentRecordingData = new HashSet<>();
        List<RiskUploadLogBean.EventMsgBean> needUploadList = new LinkedList<>();
        // Every current code is recorded for saving, but only codes absent from the last upload
        // are queued.
        for (String policyCode : newMap.keySet()) {
            StrategyResultBean resultBean = newMap.get(policyCode);
            if (resultBean == null) continue;
            RiskUploadLogBean.EventMsgBean msgBean = new RiskUploadLogBean.EventMsgBean(resultBean.getPolicyName(), resultBean.getPolicyCode(), 1);
            currentRecordingData.add(msgBean);
            if (!lastMap.containsKey(policyCode)) {
                needUploadList.add(msgBean);  // 新增上报
            }
        }
        for (String policyCode : lastMap.keySet()) {
            RiskUploadLogBean.EventMsgBean msgBean = lastMap.get(policyCode);
            if (msgBean == null) continue;
            if (!newMap.containsKey(policyCode)) {
                // Status 2 marks a risk that is no longer detected; the loaded bean is changed in
                // place.
                msgBean.setRiskStatusCode(2);
                needUploadList.add(msgBean);  // 消除记录上报
            }
        }
        UikitLogUtils.d(TAG, "handleStrategyUpload: newMap = " + newMap.keySet());
        UikitLogUtils.d(TAG, "handleStrategyUpload: lastMap = " + lastMap.keySet());
        UikitLogUtils.d(TAG, "handleStrategyUpload: needUploadList = " + needUploadList);
        // With no changes, no request is made and the stored set stays as it is.
        if (needUploadList.size() > 0) {
            ResultBean resultBean = uiasMgr.uploadLog(new RiskUploadLogBean(needUploadList, RiskUploadLogBean.EventType.RISK, operatorId, operator));
            UikitLogUtils.d("uploadLog: " + resultBean);
            // The set is saved only after success, so a failed upload is retried with the same
            // diff next run. Cleared codes are left out of the saved set, so they are sent only
            // once.
            if (resultBean.isSuccess()) {
                // 记录上报的信息，下次比较，成功后再存储
                PersistenceBiz.saveUploadRiskEventList(new ArrayList<>(currentRecordingData));
            }
        }
    }

    /**
     * Success goes to the UI before the network upload, and the health check time is saved first
     * whatever the upload does.
     */
    private void handleStrategyList(KztCallback<StrategyListBean> kztCallback) {
        UikitLogUtils.d("strategyListBean = " + strategyListBean);
        PersistenceBiz.saveHealthCheckLastTime(System.currentTimeMillis());
        if (kztCallback != null) {
            kztCallback.onSuccess(strategyListBean);  // 检测成功后回调界面
            kztCallback.onProgress(30);
        }
        UserInfoBean userInfoBean = uiasMgr.getUserInfo();  // 获取用户信息
        if (userInfoBean != null) {
            // The user id must be a decimal string, or Long.parseLong throws and the deny list
            // below is not saved.
            handleStrategyUpload(Long.parseLong(userInfoBean.getId()), userInfoBean.getDisplayName(), strategyListBean.getUploadLogList());  // 处理风险上报事件
        } else {
            handleStrategyUpload(0, "", strategyListBean.getUploadLogList());  // 处理风险上报事件
        }
        // 缓存拦截策略
        PersistenceBiz.saveMantleDenyStrategyList(strategyListBean.getMantleDenyList());
        if (kztCallback != null) {
            // Starts at 40 without reporting it; the chain then reports 50, 60, 70, 80, 90 and 100
            // two seconds apart.
            setDelayCallback(kztCallback, 40);
        }
    }

    /**
     * Each step posts the next to the UI thread after 2000 ms; at rate 90 it reports 100 and the
     * call with 100 stops.
     */
    private void setDelayCallback(KztCallback<StrategyListBean> callback, int rate) {
        if (rate < 100) {
            ThreadUtils.runInUiThread(() -> {
                if (callback != null)
                    callback.onProgress(rate + 10);
                setDelayCallback(callback, rate + 10);
            }, 2000);
        }
    }

    /**
     * Returns true when the local clock differs from the server by more than 60 000 ms, and false
     * when the request fails. Both GMT strings are parsed with the same default zone, so the
     * offset cancels. Example: server 12:00:00 and local 12:01:30 give 90 000 ms, so true; local
     * 12:00:59 gives 59 000 ms, so false.
     */
    private boolean checkSystemTime() {
        ResultBean<ServerTimeBean> resultBean = uiasMgr.getServerTime();
        Log.d(TAG, "checkSystemTime: " + resultBean);
        if (resultBean.isSuccess()) {
            ServerTimeBean serverTimeBean = resultBean.getResultObj();
            String gmtTime = serverTimeBean.getGmtTime();
            String localGmtTime = TimeUtils.getTimeByGMT();
            Log.d(TAG, "checkSystemTime: gmtTime=" + gmtTime + ", localGmtTime = " + localGmtTime);

            // 创建 SimpleDateFormat 对象，用于定义日期时间格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Zero marks a failed or skipped parse and triggers the timestamp fallback below.
            long serverGmtMillis = 0, localGmtMillis = 0;
            // 将字符串解析为 Date 对象
            try {
                Date gmtDateTime = sdf.parse(gmtTime);
                Date localGmtDateTime = sdf.parse(localGmtTime);
                if (gmtDateTime != null && localGmtDateTime != null) {
                    // 获取 Date 对象中的时间戳
                    serverGmtMillis = gmtDateTime.getTime();
                    localGmtMillis = localGmtDateTime.getTime();
                    // 打印时间戳
                    Log.d(TAG, "checkSystemTime: serverGmtMillis = " + serverGmtMillis + ", localGmtMillis= " + localGmtMillis);
                }
            } catch (ParseException e) {
                UikitLogUtils.error(e);
            }
            if (serverGmtMillis <=0 || localGmtMillis <=0) {
                String currentTimeZoneTimeStamp = serverTimeBean.getCurrentTimeZoneTimeStamp();
                long localTime = System.currentTimeMillis();
                // The fallback needs a numeric timestamp from the server, or Long.parseLong
                // throws.
                long serverTime = Long.parseLong(currentTimeZoneTimeStamp);
                Log.d(TAG, "checkSystemTime: serverTime= " + serverTime + ", localTime= " + localTime);
                if (Math.abs(localTime-serverTime) > 60 * 1000) {
                    return true;
                }
            } else if (Math.abs(localGmtMillis - serverGmtMillis) > 60 * 1000) {
                return true;
            }
        }
        return false;
    }
}

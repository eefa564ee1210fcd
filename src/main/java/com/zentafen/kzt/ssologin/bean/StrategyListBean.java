package com.zentafen.kzt.ssologin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 策略列表
 */
public class StrategyListBean implements Parcelable {

    /**
     * 管控列表
     * mantleDenyParams : {
     * {
     * "internetAccessFlag": true,
     * "nonMobileAccessFlag": true,
     * "nonAdministratorFlag": true,
     * "mobileAccessFlag": false,
     * "appPathList": [
     * {
     * "appPackageName": "com.xunmeng.pinduoduo",
     * "appType": 1,
     * "appName": "拼多多",
     * "matchingType": 0,
     * "flag": 0
     * },
     * {
     * "appPackageName": "org.wikipedia",
     * "appType": 1,
     * "appName": "Wikipedia",
     * "matchingType": 0,
     * "flag": 0
     * },
     * {
     * "appPackageName": "com.tencent.wemeet.app",
     * "appType": 1,
     * "appName": "腾讯会议",
     * "matchingType": 0,
     * "flag": 0
     * },
     * {
     * "appPackageName": "com.yuanbuy.hbx",
     * "appType": 1,
     * "appName": "惠珀夏",
     * "matchingType": 0,
     * "flag": 0
     * },
     * {
     * "appPackageName": "com.byted.aweme",
     * "appType": 1,
     * "appName": "抖音短视频",
     * "matchingType": 0,
     * "flag": 0
     * },
     * {
     * "appPackageName": "com.jd.lib.productdetail",
     * "appType": 1,
     * "appName": "京东惠选",
     * "matchingType": 0,
     * "flag": 0
     * },
     * {
     * "appPackageName": "com.immomo.momo",
     * "appType": 1,
     * "appName": "陌陌",
     * "matchingType": 0,
     * "flag": 0
     * },
     * {
     * "appPackageName": "com.baidu.tbposter",
     * "appType": 1,
     * "appName": "百度推广",
     * "matchingType": 0,
     * "flag": 0
     * },
     * {
     * "appPackageName": "com.lantor.master",
     * "appType": 1,
     * "appName": "Lantor Master",
     * "matchingType": 0,
     * "flag": 0
     * },
     * {
     * "appPackageName": "com.lenovo.serviceit",
     * "appType": 1,
     * "appName": "Lenovo服务",
     * "matchingType": 0,
     * "flag": 0
     * }
     * ],
     * "urlBlackList": [
     * {
     * "isBlack": 1,
     * "url": "pan.baidu.com",
     * "type": 1
     * },
     * {
     * "isBlack": 0,
     * "url": "bokechat.com",
     * "type": 1
     * }
     * ]
     * }
     * }
     */
    private List<StrategyResultBean> mantleDenyList;
    /**
     * 日志上送列表
     * uploadLogParams :
     * {
     * fileSize : 500
     * }
     * uploadLogParams : {
     * {
     * "logId": 1612582736917,
     * "fileSize": 2,
     * "uploadLevel": 1
     * }
     * }
     */
    private List<StrategyResultBean> uploadLogList;
    /**
     * 安全策略列表
     * safeParams : {
     * {
     * "cpuSafeFlag": false,
     * "cpuSafeParams": null,
     * "diskSafeFlag": false,
     * "diskSafeParams": null,
     * "fireWallSafeFlag": false,
     * "memorySafeFlag": false,
     * "memorySafeParams": null,
     * "proxySafeFlag": false,
     * "virusSafeFlag": false
     * }
     * }
     */
    private List<StrategyResultBean> safeList;

    public StrategyListBean() {
    }

    /**
     * Reads the three lists in the same order writeToParcel writes them: mantleDeny, uploadLog,
     * safe. If one side changes order without the other, the lists get mixed up. A null list comes
     * back as null and an empty list comes back empty.
     */
    protected StrategyListBean(Parcel in) {
        mantleDenyList = in.createTypedArrayList(StrategyResultBean.CREATOR);
        uploadLogList = in.createTypedArrayList(StrategyResultBean.CREATOR);
        safeList = in.createTypedArrayList(StrategyResultBean.CREATOR);
    }

    /**
     * Null and empty both count as having no entries. The other two has methods follow the same
     * rule.
     */
    public boolean hasMantleDenyList() {
        return mantleDenyList != null && mantleDenyList.size() > 0;
    }

    public boolean hasUploadLogList() {
        return uploadLogList != null && uploadLogList.size() > 0;
    }

    public boolean hasSafeList() {
        return safeList != null && safeList.size() > 0;
    }

    /**
     * Creates the list on first use, so callers need no null check. Entries are not checked for
     * null or duplicates. The other add methods behave the same way.
     */
    public void addMantleDenyInfo(StrategyResultBean info) {
        if (mantleDenyList == null) {
            mantleDenyList = new ArrayList<>();
        }
        mantleDenyList.add(info);
    }

    public void addUploadLogInfo(StrategyResultBean info) {
        if (uploadLogList == null) {
            uploadLogList = new ArrayList<>();
        }
        uploadLogList.add(info);
    }

    public void addSafeInfo(StrategyResultBean info) {
        if (safeList == null) {
            safeList = new ArrayList<>();
        }
        safeList.add(info);
    }

    public List<StrategyResultBean> getMantleDenyList() {
        return mantleDenyList;
    }

    /**
     * Stores the given list itself, so a later add goes into that same list.
     */
    public void setMantleDenyList(List<StrategyResultBean> mantleDenyList) {
        this.mantleDenyList = mantleDenyList;
    }

    public List<StrategyResultBean> getUploadLogList() {
        return uploadLogList;
    }

    public void setUploadLogList(List<StrategyResultBean> uploadLogList) {
        this.uploadLogList = uploadLogList;
    }

    public List<StrategyResultBean> getSafeList() {
        return safeList;
    }

    public void setSafeList(List<StrategyResultBean> safeList) {
        this.safeList = safeList;
    }

    @Override
    public String toString() {
        return "StrategyListBean{" +
                "mantleDenyList=" + mantleDenyList +
                ", uploadLogList=" + uploadLogList +
                ", safeList=" + safeList +
                '}';
    }

    /**
     * Android finds this field by the name CREATOR to rebuild the bean from a Parcel.
     */
    public static final Creator<StrategyListBean> CREATOR = new Creator<StrategyListBean>() {
        @Override
        public StrategyListBean createFromParcel(Parcel in) {
            return new StrategyListBean(in);
        }

        @Override
        public StrategyListBean[] newArray(int size) {
            return new StrategyListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the bean carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly.
        dest.writeTypedList(mantleDenyList);
        dest.writeTypedList(uploadLogList);
        dest.writeTypedList(safeList);
    }
}

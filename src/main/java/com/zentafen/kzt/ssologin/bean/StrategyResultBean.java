/*
 * Holds one policy or risk result and, through subList, a tree of child results, and moves between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Child lists go through the same CREATOR, so a whole tree is flattened
 * and rebuilt recursively. The three- and four-argument constructors build group nodes that have
 * only a name, a codeType and children. isExpand together with hasChild lets a list view track
 * which groups are open, while the status, risk and timestamp fields are plain holders filled by
 * setters or the Parcel.
 */
package com.zentafen.kzt.ssologin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 策略结果实体类
 */
public class StrategyResultBean implements Parcelable {

    /**
     * Codes matching the codeType values listed at the codeType field; they are plain strings, so
     * compare them with equals against codeType.
     */
    public static final String TYPE_RISK_DEVICE = "risk_device";
    public static final String TYPE_RISK_SYSTEM = "risk_system";
    public static final String TYPE_RISK_USER = "risk_user";
    public static final String TYPE_COMPLIANCEL_POLICY = "compliancel_policy";
    public static final String TYPE_TERMINAL_POLICY = "terminal_policy";

    public static final String TYPE_COMPLIANCE_DEVICE = "compliance_device";
    public static final String TYPE_COMPLIANCE_APPLICATION = "compliance_application";
    public static final String TYPE_COMPLIANCE_NETWORK = "compliance_network";

    /**
     * Codes matching the policyAction values listed at the policyAction field.
     */
    public static final String ACTION_MANTLE_DENY = "mantle_deny";
    public static final String ACTION_UPLOAD_LOG = "upload_log";


    private String id;
    private String policyType;
    private String policyCode;
    private String policyName;
    private String description;
    //类型 risk_device(设备风险)、risk_system(系统风险)、risk_user(用户风险)、compliancel_policy(合规策略)、terminal_policy(终端安全策略)
    // compliance_device(设备合规性)、compliance_application(应用合规性)、compliance_network(网络合规性)
    private String codeType;
    private String riskLevel;
    //策略动作：mantle_deny-蒙层禁用、upload_log-上报日志
    private String policyAction;
    private String status;
    private long createTime;
    private long updateTime;
    /**
     * Explicitly false for objects made by the public constructors; the Parcel constructor
     * overwrites it with the parcelled byte.
     */
    private boolean riskStatus  =false;

    /**
     * Child results of this node; null and empty both mean a leaf, since hasChild treats them
     * alike.
     */
    private List<StrategyResultBean> subList;
    /**
     * UI expansion state; it is parcelled too, so an open group stays open after a round trip
     * through a Parcel.
     */
    private boolean isExpand;

    public StrategyResultBean() {
    }

    /**
     * Builds a collapsed group node; every other field stays null or zero.
     */
    public StrategyResultBean(String policyName, String codeType, List<StrategyResultBean> subList) {
        this(policyName, codeType, subList, false);
    }

    public StrategyResultBean(String policyName, String codeType, List<StrategyResultBean> subList, boolean isExpand) {
        this.isExpand = isExpand;
        this.policyName = policyName;
        this.codeType = codeType;
        this.subList = subList;
    }

    /**
     * Reads must mirror writeToParcel field for field, in the same order and with the same types;
     * adding a field to one side without the other shifts every later read. Booleans come back
     * from a byte, and any non-zero value counts as true.
     */
    protected StrategyResultBean(Parcel in) {
        id = in.readString();
        policyType = in.readString();
        policyCode = in.readString();
        policyName = in.readString();
        description = in.readString();
        codeType = in.readString();
        riskLevel = in.readString();
        policyAction = in.readString();
        status = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        riskStatus = in.readByte() != 0;
        // Recursively rebuilds each child through CREATOR; a null list written by writeTypedList
        // reads back as null.
        subList = in.createTypedArrayList(StrategyResultBean.CREATOR);
        isExpand = in.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(policyType);
        dest.writeString(policyCode);
        dest.writeString(policyName);
        dest.writeString(description);
        dest.writeString(codeType);
        dest.writeString(riskLevel);
        dest.writeString(policyAction);
        dest.writeString(status);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        // Booleans are stored as one byte, 1 or 0, because the Parcel constructor reads them back
        // with readByte.
        dest.writeByte((byte) (riskStatus ? 1 : 0));
        dest.writeTypedList(subList);
        dest.writeByte((byte) (isExpand ? 1 : 0));
    }

    public static final Creator<StrategyResultBean> CREATOR = new Creator<StrategyResultBean>() {
        @Override
        public StrategyResultBean createFromParcel(Parcel in) {
            return new StrategyResultBean(in);
        }

        @Override
        public StrategyResultBean[] newArray(int size) {
            return new StrategyResultBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getPolicyAction() {
        return policyAction;
    }

    public void setPolicyAction(String policyAction) {
        this.policyAction = policyAction;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * True only for the exact lower-case string enabled; a null status, or Enabled in another
     * case, gives false.
     */
    public boolean isEnabled() {
        return "enabled".equals(this.status);
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isRiskStatus() {
        return riskStatus;
    }

    public void setRiskStatus(boolean riskStatus) {
        this.riskStatus = riskStatus;
    }

    public List<StrategyResultBean> getSubList() {
        return subList;
    }

    public void setSubList(List<StrategyResultBean> subList) {
        this.subList = subList;
    }

    /**
     * Example: a null list gives false, an empty list gives false, and a list with one child gives
     * true.
     */
    public boolean hasChild(){
        return subList != null && !subList.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    @Override
    public String toString() {
        // The subList part prints each child with this same method, so the output grows with the
        // depth and size of the tree.
        return "StrategyResultBean{" +
                "id='" + id + '\'' +
                ", policyType='" + policyType + '\'' +
                ", policyCode='" + policyCode + '\'' +
                ", policyName='" + policyName + '\'' +
                ", description='" + description + '\'' +
                ", codeType='" + codeType + '\'' +
                ", riskLevel='" + riskLevel + '\'' +
                ", policyAction='" + policyAction + '\'' +
                ", status='" + status + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", riskStatus=" + riskStatus +
                ", subList=" + subList +
                ", isExpand=" + isExpand +
                '}';
    }

    /**
     * Zero tells Android the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds one report of a terminal's changing runtime state. It carries identity, client and device
 * addresses, an installed-app list, and four nested groups for network, performance and storage,
 * power, and security properties. A caller builds it with a device id, fills the parts it has
 * through setters, then passes the whole object on. The nested beans are independent holders with
 * no link back to the outer object. Every value except the app list is kept as a String, so
 * figures such as disk ratios arrive already formatted, e.g. "36.08%/51.85%". No field is checked
 * or normalised, and any field that is never set stays null.
 */
package com.zentafen.kzt.ssologin.bean;

import java.util.List;

/**
 * <p>终端动态信息上报。
 */
public class ReportDynamicBean {

    /*
        {
            "deviceId":"678876",
            "deviceName":"samsung",
            "clientIp":"192.168.0.1",
            "remark":"备注",
            "deviceAppList":[
                {
                    "appName":"com.cisco.anyconnect",
                    "packageName":"com.cisco.anyconnect",
                    "version":1.0
                }
            ],
            "deviceIp":"203.0.113.1",
            "safeProperty":{
                "fireWallFlag":"true"
            },
            "performInfo":{
                "diskInfo":"36.08%/51.85%",
                "memoryInfo":"50%/90%"
            },
            "networkInfo":{
                "deviceWifiIp":"127.0.0.1",
                "deviceWifiMac":"12:00:00:00:00-12",
                "deviceWifiSsid":"wifi0",
                "ipv4Address":"IPV4地址",
                "ipv6Address":"IPV6地址",
                "macAddress":"MAC地址",
                "networkShop":"中国电信",
                "networkStatus":"0",
                "networkType":"以太网"
            },
            "powerInfo":{
                "batteryPower":75,
                "batteryStatus":"0",
                "batteryTemperature":25.4,
                "batteryVoltage":4.1,
                "bootTime":20
            },
            "deviceCategory":"2"
        }

     */

    /**
     *  固定值，Android固定设置为2
     */
    private String deviceCategory;

    /**
     * 上报客户端真实IP
     */
    private String clientIp;

    /**
     * 终端安全属性列表
     */
    private List<DeviceAppInfoBean> deviceAppList;

    /**
     * 终端系统信息描述类中的唯一标识
     */
    private String deviceId;

    /**
     * 终端IP地址
     */
    private String deviceIp;

    /**
     * 终端自定义名
     */
    private String deviceName;

    /**
     * 上报网络信息
     */
    private NetworkInfoBean networkInfo;

    /**
     * 上报性能及存储信息
     */
    private PerformInfoBean performInfo;

    /**
     * 上报电源信息
     */
    private PowerInfoBean powerInfo;

    /**
     * 用户自定义备注
     */
    private String remark;

    /**
     * 上报安全属性
     */
    private SafePropertyBean safeProperty;

    /**
     * The uuid becomes deviceId, and there is no setter for that field, so a report for another
     * device needs a new instance.
     */
    public ReportDynamicBean(String uuid) {
        deviceId = uuid;
        // deviceCategory is forced to "2", the fixed Android value named on the field. The class
        // has no getter or setter for it, so apart from this line only toString reads it.
        deviceCategory = "2";
    }

    /**
     * Returns the client address exactly as last stored, or null if setClientIp was never called.
     */
    public String getClientIp() {
        return clientIp;
    }

    /**
     * Stores the text unchecked, so null, empty or malformed addresses are kept as given.
     */
    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /**
     * Returns the stored list reference itself, so changes made through the result also change
     * this report.
     */
    public List<DeviceAppInfoBean> getDeviceAppList() {
        return deviceAppList;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list by the caller alter
     * what this report carries.
     */
    public void setDeviceAppList(List<DeviceAppInfoBean> deviceAppList) {
        this.deviceAppList = deviceAppList;
    }

    /**
     * Read-only; the value is the uuid given to the constructor.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * deviceIp and clientIp are separate strings, and nothing in this class keeps them consistent
     * with each other.
     */
    public String getDeviceIp() {
        return deviceIp;
    }

    /**
     * Accepts any text without validation.
     */
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Free text from the caller; there is no length or character check.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns the nested bean by reference, so setters called on it change this report directly.
     */
    public NetworkInfoBean getNetworkInfo() {
        return networkInfo;
    }

    /**
     * Passing null drops the whole network group; the report then prints networkInfo=null.
     */
    public void setNetworkInfo(NetworkInfoBean networkInfo) {
        this.networkInfo = networkInfo;
    }

    public PerformInfoBean getPerformInfo() {
        return performInfo;
    }

    /**
     * Stores the reference as given; diskInfo and memoryInfo inside stay whatever the caller put
     * there.
     */
    public void setPerformInfo(PerformInfoBean performInfo) {
        this.performInfo = performInfo;
    }

    public PowerInfoBean getPowerInfo() {
        return powerInfo;
    }

    /**
     * Stores the reference as given; the power values inside are all strings.
     */
    public void setPowerInfo(PowerInfoBean powerInfo) {
        this.powerInfo = powerInfo;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Free text note; it is not used anywhere else in this class.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public SafePropertyBean getSafeProperty() {
        return safeProperty;
    }

    /**
     * Stores the reference as given; null leaves the security group absent.
     */
    public void setSafeProperty(SafePropertyBean safeProperty) {
        this.safeProperty = safeProperty;
    }

    @Override
    public String toString() {
        // Nested beans and the app list are rendered through their own toString. A null part is
        // printed as the word null, so the output never fails on missing parts.
        return "ReportDynamicBean{" +
                "clientIp='" + clientIp + '\'' +
                ", deviceAppList=" + deviceAppList +
                ", deviceCategory='" + deviceCategory + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", networkInfo=" + networkInfo +
                ", performInfo=" + performInfo +
                ", powerInfo=" + powerInfo +
                ", remark='" + remark + '\'' +
                ", safeProperty=" + safeProperty +
                '}';
    }

    /**
     * 上报网络信息
     */
    public static class NetworkInfoBean {
        /**
         * WIFI IP
         */
        private String deviceWifiIp;

        /**
         * WIFI MAC
         */
        private String deviceWifiMac;

        /**
         * WIFI名称
         */
        private String deviceWifiSsid;

        /**
         * IPV4地址
         */
        private String ipv4Address;

        /**
         * IPV6地址
         */
        private String ipv6Address;

        /**
         * MAC地址
         */
        private String macAddress;

        /**
         * SIM卡所属网络运营商
         */
        private String networkShop;

        /**
         * 0-未连接,1-连接
         */
        private String networkStatus;

        /**
         * 网络类型
         */
        private String networkType;

        /**
         * Returns the Wi-Fi address text, or null if none was set.
         */
        public String getDeviceWifiIp() {
            return deviceWifiIp;
        }

        public void setDeviceWifiIp(String deviceWifiIp) {
            this.deviceWifiIp = deviceWifiIp;
        }

        /**
         * The MAC is kept as the caller formatted it; no separator or length rule is applied.
         */
        public String getDeviceWifiMac() {
            return deviceWifiMac;
        }

        public void setDeviceWifiMac(String deviceWifiMac) {
            this.deviceWifiMac = deviceWifiMac;
        }

        /**
         * The SSID is stored verbatim, including any non-ASCII characters.
         */
        public String getDeviceWifiSsid() {
            return deviceWifiSsid;
        }

        public void setDeviceWifiSsid(String deviceWifiSsid) {
            this.deviceWifiSsid = deviceWifiSsid;
        }

        public String getIpv4Address() {
            return ipv4Address;
        }

        /**
         * The IPv4 and IPv6 fields are independent, so either may be set while the other stays
         * null.
         */
        public void setIpv4Address(String ipv4Address) {
            this.ipv4Address = ipv4Address;
        }

        public String getIpv6Address() {
            return ipv6Address;
        }

        public void setIpv6Address(String ipv6Address) {
            this.ipv6Address = ipv6Address;
        }

        /**
         * This MAC is separate from deviceWifiMac, and the class does not compare the two.
         */
        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getNetworkShop() {
            return networkShop;
        }

        /**
         * Holds the carrier name as text, exactly as supplied.
         */
        public void setNetworkShop(String networkShop) {
            this.networkShop = networkShop;
        }

        /**
         * The field comment gives "0" for not connected and "1" for connected. The value is a
         * String, so callers compare text, not numbers.
         */
        public String getNetworkStatus() {
            return networkStatus;
        }

        /**
         * Any string is accepted, so values other than "0" or "1" are stored unchanged.
         */
        public void setNetworkStatus(String networkStatus) {
            this.networkStatus = networkStatus;
        }

        public String getNetworkType() {
            return networkType;
        }

        /**
         * Holds the network type label as free text, e.g. the Ethernet label in the sample.
         */
        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        @Override
        public String toString() {
            // Lists all nine network fields quoted, in declaration order; a null field shows as
            // 'null'.
            return "NetworkInfoBean{" +
                    "deviceWifiIp='" + deviceWifiIp + '\'' +
                    ", deviceWifiMac='" + deviceWifiMac + '\'' +
                    ", deviceWifiSsid='" + deviceWifiSsid + '\'' +
                    ", ipv4Address='" + ipv4Address + '\'' +
                    ", ipv6Address='" + ipv6Address + '\'' +
                    ", macAddress='" + macAddress + '\'' +
                    ", networkShop='" + networkShop + '\'' +
                    ", networkStatus='" + networkStatus + '\'' +
                    ", networkType='" + networkType + '\'' +
                    '}';
        }
    }

    /**
     * 上报性能及存储信息
     */
    public static class PerformInfoBean {

        /**
         * 硬盘占用与容量 xx%/yy%
         * xx -- 占用的率
         * yy -- 总的容量
         */
        private String diskInfo;

        /**
         * 内存使用率
         * xx%/yy%
         * xx -- 已用量
         * yy -- 总量
         */
        private String memoryInfo;

        /**
         * Returns the "xx%/yy%" text unparsed; callers must split on the slash themselves.
         */
        public String getDiskInfo() {
            return diskInfo;
        }

        /**
         * The format is not checked. A value like "36.08%/51.85%" is stored as-is, and so is any
         * other text.
         */
        public void setDiskInfo(String diskInfo) {
            this.diskInfo = diskInfo;
        }

        public String getMemoryInfo() {
            return memoryInfo;
        }

        /**
         * Follows the same "xx%/yy%" convention as diskInfo and is equally unvalidated.
         */
        public void setMemoryInfo(String memoryInfo) {
            this.memoryInfo = memoryInfo;
        }

        @Override
        public String toString() {
            // Prints both ratio strings quoted.
            return "PerformInfoBean{" +
                    "diskInfo='" + diskInfo + '\'' +
                    ", memoryInfo='" + memoryInfo + '\'' +
                    '}';
        }
    }

    /**
     * 上报电源信息
     */
    public static class PowerInfoBean {

        /**
         * 电池电量
         */
        private String batteryPower;

        /**
         * 充电状态 0--未充电 1--充电中
         */
        private String batteryStatus;

        /**
         * 电池温度,℃
         */
        private String batteryTemperature;

        /**
         * 电池电压,V
         */
        private String batteryVoltage;

        /**
         * 开机时间
         */
        private String bootTime;

        /**
         * The level is text, so a numeric reading such as 75 must be parsed by the reader.
         */
        public String getBatteryPower() {
            return batteryPower;
        }

        /**
         * Callers pass the level as a string, e.g. "75" rather than the number 75.
         */
        public void setBatteryPower(String batteryPower) {
            this.batteryPower = batteryPower;
        }

        public String getBatteryStatus() {
            return batteryStatus;
        }

        /**
         * The field comment gives "0" for not charging and "1" for charging. Other strings are
         * stored unchanged.
         */
        public void setBatteryStatus(String batteryStatus) {
            this.batteryStatus = batteryStatus;
        }

        public String getBatteryTemperature() {
            return batteryTemperature;
        }

        /**
         * Degrees Celsius kept as text, e.g. "25.4".
         */
        public void setBatteryTemperature(String batteryTemperature) {
            this.batteryTemperature = batteryTemperature;
        }

        public String getBatteryVoltage() {
            return batteryVoltage;
        }

        /**
         * Volts kept as text, e.g. "4.1".
         */
        public void setBatteryVoltage(String batteryVoltage) {
            this.batteryVoltage = batteryVoltage;
        }

        public String getBootTime() {
            return bootTime;
        }

        /**
         * Stored as text; this class fixes no unit for it.
         */
        public void setBootTime(String bootTime) {
            this.bootTime = bootTime;
        }

        @Override
        public String toString() {
            // Prints all five power fields quoted, in declaration order.
            return "PowerInfoBean{" +
                    "batteryPower='" + batteryPower + '\'' +
                    ", batteryStatus='" + batteryStatus + '\'' +
                    ", batteryTemperature='" + batteryTemperature + '\'' +
                    ", batteryVoltage='" + batteryVoltage + '\'' +
                    ", bootTime='" + bootTime + '\'' +
                    '}';
        }
    }

    /**
     * 上报安全属性
     */
    public static class SafePropertyBean {

        /**
         * 是否启动防火墙， true or false
         */
        private String fireWallFlag;

        /**
         * Returns the flag as a String; callers test it against "true" or "false" as text.
         */
        public String getFireWallFlag() {
            return fireWallFlag;
        }

        /**
         * Not a boolean, so any text is accepted, and null means the state was never reported.
         */
        public void setFireWallFlag(String fireWallFlag) {
            this.fireWallFlag = fireWallFlag;
        }

        @Override
        public String toString() {
            // Prints the single flag quoted.
            return "SafePropertyBean{" +
                    "fireWallFlag='" + fireWallFlag + '\'' +
                    '}';
        }
    }
}

/*
 * Holds one report of a terminal's fixed description. It carries the asset number, id, MAC, name,
 * an installed-app list, and nested hardware, software and system groups. A caller builds it with
 * a device id, fills the rest through setters, then passes it on as one unit. The nested beans are
 * independent holders with no link back to the outer object. SystemInfoBean starts with deviceOs
 * "Android" and systemKernel "Linux"; every other field stays null until set.
 */
package com.zentafen.kzt.ssologin.bean;

import java.util.List;

/**
 * 终端静态信息上送
 */
public class ReportStaticBean {

    /*
        {
            "assetNumber":"8888",
            "deviceId":"678876",
            "deviceName":"samsung",
            "deviceAppList":[
                {
                    "appName":"com.cisco.anyconnect",
                    "packageName":"com.cisco.anyconnect",
                    "version":1.0
                }
            ],
            "deviceMac":"AF:88:5R:FF:04",
            "hardwareInfo":{
                "cpuInfo":"arm7",
                "graphicsFactoryInfo":"图形适配器制造信息",
                "graphicsInfo":"图形适配器",
                "mainboardFactoryInfo":"主板制造信息",
                "mainboardType":"主板类型",
                "memoryFactoryInfo":"内存条制造信息",
                "memoryModel":"内存条型号",
                "processorFactoryInfo":"处理器制造信息"
            },
            "softwareInfo":{
                "clientVersion":"SangforAtrustAndroid_4.3.40.6_TT30_Release.apk",
                "profileVersion":"1.0.0.2"
            },
            "systemInfo":{
                "deviceOsDesign":"三星",
                "deviceOsVersion":"版本名称",
                "deviceSerialNo":"55021FFA57FF",
                "deviceType":"PC|平板|手机"
            },
            "deviceCategory":"2"
        }
     */

    /**
     * 资产编号
     */
    private String assetNumber;

    /**
     * 实时上送应用列表
     */
    private List<DeviceAppInfoBean> deviceAppList;

    /**
     *  固定值，Android固定设置为2
     */
    private String deviceCategory;

    /**
     * 设备ID  - 终端系统信息描述的唯一标识
     */
    private String deviceId;

    /**
     * 上报移动端mac地址
     */
    private String deviceMac;

    /**
     * 终端自定义名称
     */
    private String deviceName;

    /**
     * 硬件信息
     */
    private HardwareInfoBean hardwareInfo;

    /**
     * 软件信息
     */
    private SoftwareInfoBean softwareInfo;

    /**
     * 系统信息
     */
    private SystemInfoBean systemInfo;

    /**
     * The uuid becomes deviceId, which has no setter, and deviceCategory is fixed to "2". Neither
     * value can change after construction.
     */
    public ReportStaticBean(String uuid) {
        deviceId = uuid;
        deviceCategory = "2";
    }

    /**
     * Returns the asset number text, or null if it was never set.
     */
    public String getAssetNumber() {
        return assetNumber;
    }

    /**
     * Any text is accepted, with no format or uniqueness check.
     */
    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    /**
     * Returns the stored list reference, so edits through it change this report.
     */
    public List<DeviceAppInfoBean> getDeviceAppList() {
        return deviceAppList;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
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

    public String getDeviceMac() {
        return deviceMac;
    }

    /**
     * The MAC is kept as the caller wrote it, and the separator and length are not checked.
     */
    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Free text name; there is no length or character rule.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public HardwareInfoBean getHardwareInfo() {
        return hardwareInfo;
    }

    /**
     * Stores the reference as given, so later changes to that HardwareInfoBean show up here.
     */
    public void setHardwareInfo(HardwareInfoBean hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public SoftwareInfoBean getSoftwareInfo() {
        return softwareInfo;
    }

    /**
     * Stores the reference as given; null leaves the software group absent.
     */
    public void setSoftwareInfo(SoftwareInfoBean softwareInfo) {
        this.softwareInfo = softwareInfo;
    }

    public SystemInfoBean getSystemInfo() {
        return systemInfo;
    }

    /**
     * Stores the reference as given. A new SystemInfoBean already carries deviceOs "Android" and
     * systemKernel "Linux", even before any setter is called.
     */
    public void setSystemInfo(SystemInfoBean systemInfo) {
        this.systemInfo = systemInfo;
    }

    @Override
    public String toString() {
        // Renders nested beans and the app list through their own toString. Null parts print as
        // the word null.
        return "ReportStaticBean{" +
                "assetNumber='" + assetNumber + '\'' +
                ", deviceAppList=" + deviceAppList +
                ", deviceCategory='" + deviceCategory + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", hardwareInfo=" + hardwareInfo +
                ", softwareInfo=" + softwareInfo +
                ", systemInfo=" + systemInfo +
                '}';
    }

    /**
     * 硬件信息
     */
    public static class HardwareInfoBean {
        /**
         * cpu信息
         */
        private String cpuInfo;

        /**
         * 图形适配器制造信息
         */
        private String graphicsFactoryInfo;

        /**
         * 图形适配器信息
         */
        private String graphicsInfo;

        /**
         * 主板制造信息
         */
        private String mainboardFactoryInfo;

        /**
         * 主板信息：主板名称
         */
        private String mainboardType;

        /**
         * 内存条制造厂商信息
         */
        private String memoryFactoryInfo;

        /**
         * 内存条型号
         */
        private String memoryModel;

        /**
         * 处理器制造厂商信息
         */
        private String processorFactoryInfo;

        /**
         * Returns the CPU description text, e.g. "arm7" in the sample.
         */
        public String getCpuInfo() {
            return cpuInfo;
        }

        /**
         * Stored verbatim without validation.
         */
        public void setCpuInfo(String cpuInfo) {
            this.cpuInfo = cpuInfo;
        }

        public String getGraphicsFactoryInfo() {
            return graphicsFactoryInfo;
        }

        /**
         * The graphics maker text is separate from graphicsInfo, which holds the adapter itself.
         */
        public void setGraphicsFactoryInfo(String graphicsFactoryInfo) {
            this.graphicsFactoryInfo = graphicsFactoryInfo;
        }

        public String getGraphicsInfo() {
            return graphicsInfo;
        }

        public void setGraphicsInfo(String graphicsInfo) {
            this.graphicsInfo = graphicsInfo;
        }

        public String getMainboardFactoryInfo() {
            return mainboardFactoryInfo;
        }

        /**
         * The board maker text is separate from mainboardType, which holds the board name.
         */
        public void setMainboardFactoryInfo(String mainboardFactoryInfo) {
            this.mainboardFactoryInfo = mainboardFactoryInfo;
        }

        public String getMainboardType() {
            return mainboardType;
        }

        public void setMainboardType(String mainboardType) {
            this.mainboardType = mainboardType;
        }

        public String getMemoryFactoryInfo() {
            return memoryFactoryInfo;
        }

        public void setMemoryFactoryInfo(String memoryFactoryInfo) {
            // The memory maker text is separate from memoryModel.
            this.memoryFactoryInfo = memoryFactoryInfo;
        }

        public String getMemoryModel() {
            return memoryModel;
        }

        public void setMemoryModel(String memoryModel) {
            this.memoryModel = memoryModel;
        }

        public String getProcessorFactoryInfo() {
            return processorFactoryInfo;
        }

        public void setProcessorFactoryInfo(String processorFactoryInfo) {
            // The processor maker text is separate from cpuInfo, and the class does not relate the
            // two.
            this.processorFactoryInfo = processorFactoryInfo;
        }

        @Override
        public String toString() {
            // Prints all eight hardware fields quoted, in declaration order.
            return "HardwareInfoBean{" +
                    "cpuInfo='" + cpuInfo + '\'' +
                    ", graphicsFactoryInfo='" + graphicsFactoryInfo + '\'' +
                    ", graphicsInfo='" + graphicsInfo + '\'' +
                    ", mainboardFactoryInfo='" + mainboardFactoryInfo + '\'' +
                    ", mainboardType='" + mainboardType + '\'' +
                    ", memoryFactoryInfo='" + memoryFactoryInfo + '\'' +
                    ", memoryModel='" + memoryModel + '\'' +
                    ", processorFactoryInfo='" + processorFactoryInfo + '\'' +
                    '}';
        }
    }

    /**
     * 软件信息
     */
    public static class SoftwareInfoBean {
        /**
         * Holds the client build label as text, e.g. a package file name.
         */
        private String clientVersion;
        private String profileVersion;

        public String getClientVersion() {
            return clientVersion;
        }

        public void setClientVersion(String clientVersion) {
            // Any text is accepted.
            this.clientVersion = clientVersion;
        }

        public String getProfileVersion() {
            return profileVersion;
        }

        public void setProfileVersion(String profileVersion) {
            // Any text is accepted; the value is not parsed into numbers.
            this.profileVersion = profileVersion;
        }

        @Override
        public String toString() {
            // Prints both version strings quoted.
            return "SoftwareInfoBean{" +
                    "clientVersion='" + clientVersion + '\'' +
                    ", profileVersion='" + profileVersion + '\'' +
                    '}';
        }
    }

    /**
     * 系统信息
     */
    public static class SystemInfoBean {

        /**
         * 终端操作系统类型，Android固定设置为Android
         */
        private String deviceOs = "Android";

        /**
         * 终端生产商
         */
        private String deviceOsDesign;

        /**
         * 终端OS版本
         */
        private String deviceOsVersion;

        /**
         * 设备序列号
         */
        private String deviceSerialNo;

        /**
         * 终端类型 PC|平板|手机
         */
        private String deviceType;

        /**
         * 内核类型，默认为Linux
         */
        private String systemKernel = "Linux";

        /**
         * There is no setter and no other assignment in this class, so this always returns
         * "Android".
         */
        public String getDeviceOs() {
            return deviceOs;
        }

        public String getDeviceOsDesign() {
            return deviceOsDesign;
        }

        /**
         * Holds the maker name text, stored verbatim.
         */
        public void setDeviceOsDesign(String deviceOsDesign) {
            this.deviceOsDesign = deviceOsDesign;
        }

        public String getDeviceOsVersion() {
            return deviceOsVersion;
        }

        /**
         * Holds the OS version label as text, not a number.
         */
        public void setDeviceOsVersion(String deviceOsVersion) {
            this.deviceOsVersion = deviceOsVersion;
        }

        public String getDeviceSerialNo() {
            return deviceSerialNo;
        }

        public void setDeviceSerialNo(String deviceSerialNo) {
            // The serial number is kept exactly as given.
            this.deviceSerialNo = deviceSerialNo;
        }

        /**
         * The field comment lists PC, tablet or phone, but the value is plain text.
         */
        public String getDeviceType() {
            return deviceType;
        }

        /**
         * Any string is stored; the three listed types are not enforced.
         */
        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Returns "Linux" unless setSystemKernel replaced it.
         */
        public String getSystemKernel() {
            return systemKernel;
        }

        /**
         * Unlike deviceOs, the kernel value can be overwritten, including with null.
         */
        public void setSystemKernel(String systemKernel) {
            this.systemKernel = systemKernel;
        }

        @Override
        public String toString() {
            // Prints all six system fields quoted, including the two with defaults.
            return "SystemInfoBean{" +
                    "deviceOs='" + deviceOs + '\'' +
                    ", deviceOsDesign='" + deviceOsDesign + '\'' +
                    ", deviceOsVersion='" + deviceOsVersion + '\'' +
                    ", deviceSerialNo='" + deviceSerialNo + '\'' +
                    ", deviceType='" + deviceType + '\'' +
                    ", systemKernel='" + systemKernel + '\'' +
                    '}';
        }
    }
}

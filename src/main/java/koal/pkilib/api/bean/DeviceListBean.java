/*
 * Holds a list of device entries, each one a static nested DevicesBean with seven string
 * properties and plain getters and setters. Nothing is validated or copied: setters store the
 * references they are given and getters return those same references. toString nests each entry's
 * own toString inside the list's output.
 */
package koal.pkilib.api.bean;

import java.util.List;

public class DeviceListBean extends BaseBean {
    /**
     * Null until setDevices runs; until then getDevices returns null rather than an empty list,
     * and toString prints devices=null.
     */
    private List<DevicesBean> devices;

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        return "DeviceListBean{" +
                "devices=" + devices +
                '}';
    }

    /**
     * Static, so entries can be created without a DeviceListBean instance; unlike its outer class
     * it does not extend BaseBean.
     */
    public static class DevicesBean {
        private String devID;
        private String devName;
        private String devNumber;
        private String devLable;
        private String devType;
        private String providerType;
        private String VID_PID;

        public String getDevID() {
            return devID;
        }

        public void setDevID(String devID) {
            this.devID = devID;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getDevNumber() {
            return devNumber;
        }

        public void setDevNumber(String devNumber) {
            this.devNumber = devNumber;
        }

        public String getDevLable() {
            return devLable;
        }

        public void setDevLable(String devLable) {
            this.devLable = devLable;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String devType) {
            this.devType = devType;
        }

        public String getProviderType() {
            return providerType;
        }

        public void setProviderType(String providerType) {
            this.providerType = providerType;
        }

        public String getVID_PID() {
            return VID_PID;
        }

        public void setVID_PID(String VID_PID) {
            this.VID_PID = VID_PID;
        }

        /**
         * Every value is wrapped in single quotes, so a null field prints as 'null', in quotes
         * just like a real value.
         */
        @Override
        public String toString() {
            return "DevicesBean{" +
                    "devID='" + devID + '\'' +
                    ", devName='" + devName + '\'' +
                    ", devNumber='" + devNumber + '\'' +
                    ", devLable='" + devLable + '\'' +
                    ", devType='" + devType + '\'' +
                    ", providerType='" + providerType + '\'' +
                    ", VID_PID='" + VID_PID + '\'' +
                    '}';
        }
    }
}

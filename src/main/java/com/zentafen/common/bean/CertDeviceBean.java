/*
 * Holds one device-certificate status reply as plain getters and setters. The top level carries a
 * status string, a version, a StrJsonBean of device and key parameters, and a DataBean with a
 * message, a result and a nested OperatorBean. Each class's toString builds on the toString of the
 * object it nests, so printing the outer object prints the whole tree. No method here checks or
 * changes values; every field stays null until a setter or a mapper fills it.
 */
package com.zentafen.common.bean;

public class CertDeviceBean {

    /**
     * Kept as free text; nothing in this class checks it against a fixed set of values.
     */
    private String certStatus;
    private String version;
    /**
     * May be null; toString then prints "strJson=null" and does not call StrJsonBean.toString.
     */
    private StrJsonBean strJson;
    private DataBean data;

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public StrJsonBean getStrJson() {
        return strJson;
    }

    public void setStrJson(StrJsonBean strJson) {
        this.strJson = strJson;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "CertInfoBean{" +
                "certStatus='" + certStatus + '\'' +
                ", strJson=" + strJson +
                ", data=" + data +
                ", version='" + version + '\'' +
                '}';
    }

    /**
     * Groups the identifiers for a device, its key type, a container name and an application name,
     * plus two PIN strings.
     */
    public static class StrJsonBean {
        private String devId;
        private String keyType;
        private String conName;
        private String appName;
        /**
         * Kept as a plain String in memory for the life of the object; only toString hides it.
         */
        private String userPin;
        private String adminPin;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getKeyType() {
            return keyType;
        }

        public void setKeyType(String keyType) {
            this.keyType = keyType;
        }

        public String getConName() {
            return conName;
        }

        public void setConName(String conName) {
            this.conName = conName;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getUserPin() {
            return userPin;
        }

        public void setUserPin(String userPin) {
            this.userPin = userPin;
        }

        public String getAdminPin() {
            return adminPin;
        }

        public void setAdminPin(String adminPin) {
            this.adminPin = adminPin;
        }

        /**
         * Prints every field, with userPin and adminPin masked, so the output carries neither PIN
         * value.
         */
        @Override
        public String toString() {
            // A null PIN still prints as null and a set one prints as '***', so the output shows
            // whether a PIN is present without showing its value.
            return "StrJsonBean{" +
                    "devId='" + devId + '\'' +
                    ", keyType='" + keyType + '\'' +
                    ", conName='" + conName + '\'' +
                    ", appName='" + appName + '\'' +
                    ", userPin=" + (userPin == null ? "null" : "'***'") +
                    ", adminPin=" + (adminPin == null ? "null" : "'***'") +
                    '}';
        }
    }

    /**
     * Carries a message and a result string from the reply, plus the operator details.
     */
    public static class DataBean {
        private String message;
        private String result;
        private OperatorBean operator;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public OperatorBean getOperator() {
            return operator;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        @Override
        public String toString() {
            // A null operator prints as "operator=null"; otherwise OperatorBean.toString supplies
            // its two fields.
            return "DataBean{" +
                    "message='" + message + '\'' +
                    ", result='" + result + '\'' +
                    ", operator=" + operator +
                    '}';
        }

        /**
         * The field and accessor names keep the underscore forms unlock_media and issue_cert
         * rather than camel case.
         */
        public static class OperatorBean {

            private String unlock_media;
            private String issue_cert;

            public String getUnlock_media() {
                return unlock_media;
            }

            public void setUnlock_media(String unlock_media) {
                this.unlock_media = unlock_media;
            }

            public String getIssue_cert() {
                return issue_cert;
            }

            public void setIssue_cert(String issue_cert) {
                this.issue_cert = issue_cert;
            }

            @Override
            public String toString() {
                return "OperatorBean{" +
                        "unlock_media='" + unlock_media + '\'' +
                        ", issue_cert='" + issue_cert + '\'' +
                        '}';
            }
        }
    }
}

/*
 * Describes one certificate held on a device: the device and container it sits in, subject and
 * issuer as DN strings and as name objects, serial number, start and end dates, type and key
 * usage. All values are kept as strings, and two helpers turn string codes into booleans:
 * isSignCert tests signFlag and isSM2Cert tests certType. The nested name beans are built from a
 * whole DN string, which goes into CN unparsed. Their other parts stay null until their setters
 * are called. The DN strings and the name objects are set separately, and nothing keeps them in
 * step.
 */
package com.zentafen.common.bean;

/**
 * 当前证书信息
 *
 */
public class CertInfoBean {

    private String devID;
    private String devName;
    private String manufacturer;
    private String appName;
    private String containerName;
    /**
     * A string flag, not a boolean; no method here reads it.
     */
    private String hasPIN;
    private String hasFinger;
    /**
     * Only the exact string "1" marks a signing certificate; see isSignCert.
     */
    private String signFlag;
    private String subjectId;
    private String subjectDN;
    /**
     * Not derived from subjectDN; setting one leaves the other unchanged.
     */
    private SubjectNameBean subjectName;
    private String issuerDN;
    private IssuerNameBean issuerName;
    /**
     * The serial number, kept as text with no format check.
     */
    private String SN;
    /**
     * Like validDate, this is kept as an unparsed string, and no code here compares dates.
     */
    private String actionDate;
    private String validDate;
    private String certType;
    private String keyUsage;
    /**
     * A separate serial field; nothing here relates it to SN.
     */
    private String signCertSn;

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

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getHasPIN() {
        return hasPIN;
    }

    public void setHasPIN(String hasPIN) {
        this.hasPIN = hasPIN;
    }

    public String getHasFinger() {
        return hasFinger;
    }

    public void setHasFinger(String hasFinger) {
        this.hasFinger = hasFinger;
    }

    /**
     * Calls equals on the literal, so a null signFlag gives false. "1" gives true, and "0", "01"
     * or " 1" give false.
     */
    public boolean isSignCert() {
        return "1".equals(signFlag);
    }

    public String getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(String signFlag) {
        this.signFlag = signFlag;
    }

    public SubjectNameBean getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(SubjectNameBean subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    public String getIssuerDN() {
        return issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    public IssuerNameBean getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(IssuerNameBean issuerName) {
        this.issuerName = issuerName;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public String getActionDate() {
        return actionDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getCertType() {
        return certType;
    }

    /**
     * The match is exact and case-sensitive: "SM2" gives true, "sm2" and null give false.
     */
    public boolean isSM2Cert() {
        return "SM2".equals(certType);
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getKeyUsage() {
        return keyUsage;
    }

    public void setKeyUsage(String keyUsage) {
        this.keyUsage = keyUsage;
    }

    public String getSignCertSn() {
        return signCertSn;
    }

    public void setSignCertSn(String signCertSn) {
        this.signCertSn = signCertSn;
    }

    @Override
    public String toString() {
        // Nested subjectName and issuerName print through their own toString, or as "null" when
        // unset.
        return "CertInfoBean{" +
                "devID='" + devID + '\'' +
                ", devName='" + devName + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", appName='" + appName + '\'' +
                ", containerName='" + containerName + '\'' +
                ", hasPIN='" + hasPIN + '\'' +
                ", hasFinger='" + hasFinger + '\'' +
                ", signFlag='" + signFlag + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", subjectDN='" + subjectDN + '\'' +
                ", subjectName=" + subjectName +
                ", issuerDN='" + issuerDN + '\'' +
                ", issuerName=" + issuerName +
                ", SN='" + SN + '\'' +
                ", actionDate='" + actionDate + '\'' +
                ", validDate='" + validDate + '\'' +
                ", certType='" + certType + '\'' +
                ", keyUsage='" + keyUsage + '\'' +
                ", signCertSn='" + signCertSn + '\'' +
                '}';
    }

    /**
     * Declares only a one-argument constructor, so code that builds one must pass a DN string.
     */
    public static class SubjectNameBean {

        private String CN;
        private String O;
        private String emailAddress;

        /**
         * Stores the whole string in CN without parsing it. For example, "CN=test,O=demo" puts
         * that full text in CN and leaves O and emailAddress null.
         */
        public SubjectNameBean(String subjectDN) {
            CN = subjectDN;
        }

        public String getCN() {
            return CN;
        }

        public void setCN(String CN) {
            this.CN = CN;
        }

        public String getO() {
            return O;
        }

        public void setO(String o) {
            O = o;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        @Override
        public String toString() {
            return "SubjectNameBean{" +
                    "CN='" + CN + '\'' +
                    ", O='" + O + '\'' +
                    ", emailAddress='" + emailAddress + '\'' +
                    '}';
        }
    }

    /**
     * Like SubjectNameBean, it has only a one-argument constructor, and the DN it is given goes
     * unparsed into CN.
     */
    public static class IssuerNameBean {

        private String C;
        private String CN;
        private String L;
        private String O;
        private String OU;
        private String ST;

        /**
         * For "C=CN,O=demo,CN=ca", CN holds that whole text, while C, L, O, OU and ST stay null
         * until their setters are called.
         */
        public IssuerNameBean(String issuerDN) {
            CN = issuerDN;
        }

        public String getC() {
            return C;
        }

        public void setC(String c) {
            C = c;
        }

        public String getCN() {
            return CN;
        }

        public void setCN(String CN) {
            this.CN = CN;
        }

        public String getL() {
            return L;
        }

        public void setL(String l) {
            L = l;
        }

        public String getO() {
            return O;
        }

        public void setO(String o) {
            O = o;
        }

        public String getOU() {
            return OU;
        }

        public void setOU(String OU) {
            this.OU = OU;
        }

        public String getST() {
            return ST;
        }

        public void setST(String ST) {
            this.ST = ST;
        }

        @Override
        public String toString() {
            return "IssuerNameBean{" +
                    "C='" + C + '\'' +
                    ", CN='" + CN + '\'' +
                    ", L='" + L + '\'' +
                    ", O='" + O + '\'' +
                    ", OU='" + OU + '\'' +
                    ", ST='" + ST + '\'' +
                    '}';
        }
    }
}

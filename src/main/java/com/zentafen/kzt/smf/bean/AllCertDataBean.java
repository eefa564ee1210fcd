/*
 * Holds a list of certificate records plus a separate count. Each record is a flat set of string
 * fields and one int, reached through plain getters and setters. No method checks, copies or
 * derives a value: the bean only stores what a caller or a mapper sets, so every field stays null
 * or 0 until assigned.
 */
package com.zentafen.kzt.smf.bean;

import java.util.List;

public class AllCertDataBean {

    /**
     * getCerts returns this same list reference, so a caller that adds or removes entries changes
     * the bean's contents. The list is null until setCerts runs.
     */
    private List<CertsBean> certs;
    /**
     * num is set on its own and nothing ties it to certs.size(), so a bean can report 2 while
     * holding an empty or null list.
     */
    private int num;

    public List<CertsBean> getCerts() {
        return certs;
    }

    public void setCerts(List<CertsBean> certs) {
        this.certs = certs;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * One certificate record. It is a static nested class, so it can be created without an outer
     * AllCertDataBean.
     */
    public static class CertsBean {
        private String app_name;
        /**
         * cert_expired is the only int field in a record, so it reads 0, not null, when never set.
         */
        private int cert_expired;
        private String cert_type_key_asymm_algo;
        private String con_name;
        private String enc_cert_cid;
        private String enc_cert_no;
        private String issue_cn;
        private String issue_dn;
        /**
         * The sign_cert_ and enc_cert_ fields form two parallel pairs of cid and no values;
         * setting one pair leaves the other as it was.
         */
        private String sign_cert_cid;
        private String sign_cert_no;
        private String subjet_cn;
        private String subjet_dn;
        private String subjet_g;
        /**
         * The validity bounds are kept as strings, and no parsing or before/after check happens
         * here, so a caller that compares them must parse both first.
         */
        private String user_cert_not_after;
        private String user_cert_not_before;

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public int getCert_expired() {
            return cert_expired;
        }

        public void setCert_expired(int cert_expired) {
            this.cert_expired = cert_expired;
        }

        public String getCert_type_key_asymm_algo() {
            return cert_type_key_asymm_algo;
        }

        public void setCert_type_key_asymm_algo(String cert_type_key_asymm_algo) {
            this.cert_type_key_asymm_algo = cert_type_key_asymm_algo;
        }

        public String getCon_name() {
            return con_name;
        }

        public void setCon_name(String con_name) {
            this.con_name = con_name;
        }

        public String getEnc_cert_cid() {
            return enc_cert_cid;
        }

        public void setEnc_cert_cid(String enc_cert_cid) {
            this.enc_cert_cid = enc_cert_cid;
        }

        public String getEnc_cert_no() {
            return enc_cert_no;
        }

        public void setEnc_cert_no(String enc_cert_no) {
            this.enc_cert_no = enc_cert_no;
        }

        public String getIssue_cn() {
            return issue_cn;
        }

        public void setIssue_cn(String issue_cn) {
            this.issue_cn = issue_cn;
        }

        public String getIssue_dn() {
            return issue_dn;
        }

        public void setIssue_dn(String issue_dn) {
            this.issue_dn = issue_dn;
        }

        public String getSign_cert_cid() {
            return sign_cert_cid;
        }

        public void setSign_cert_cid(String sign_cert_cid) {
            this.sign_cert_cid = sign_cert_cid;
        }

        public String getSign_cert_no() {
            return sign_cert_no;
        }

        public void setSign_cert_no(String sign_cert_no) {
            this.sign_cert_no = sign_cert_no;
        }

        public String getSubjet_cn() {
            return subjet_cn;
        }

        public void setSubjet_cn(String subjet_cn) {
            this.subjet_cn = subjet_cn;
        }

        public String getSubjet_dn() {
            return subjet_dn;
        }

        public void setSubjet_dn(String subjet_dn) {
            this.subjet_dn = subjet_dn;
        }

        public String getSubjet_g() {
            return subjet_g;
        }

        public void setSubjet_g(String subjet_g) {
            this.subjet_g = subjet_g;
        }

        public String getUser_cert_not_after() {
            return user_cert_not_after;
        }

        public void setUser_cert_not_after(String user_cert_not_after) {
            this.user_cert_not_after = user_cert_not_after;
        }

        public String getUser_cert_not_before() {
            return user_cert_not_before;
        }

        public void setUser_cert_not_before(String user_cert_not_before) {
            this.user_cert_not_before = user_cert_not_before;
        }
    }
}

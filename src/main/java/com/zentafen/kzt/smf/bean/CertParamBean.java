/*
 * Builds the nested parameter object for a certificate request: a CertParamBean holds one
 * InitiallizeParamBean, which pairs a CertTypeBean describing the key with a CertDeviceBean
 * describing where it is stored. CertTypeBean derives its key length, caption and id from the
 * algorithm and the dual-certificate flag in its constructor. CertDeviceBean fixes two values per
 * instance and starts the device PIN empty. The toString methods nest, each printing its children
 * through their own toString.
 */
package com.zentafen.kzt.smf.bean;

public class CertParamBean {

    /*
     * 证书所用的参数
     */
    private InitiallizeParamBean initiallize_param;

    public InitiallizeParamBean getInitiallize_param() {
        return initiallize_param;
    }

    public void setInitiallize_param(InitiallizeParamBean initiallize_param) {
        this.initiallize_param = initiallize_param;
    }

    /**
     * String concatenation prints "null" for an unset initiallize_param instead of throwing.
     */
    @Override
    public String toString() {
        return "CertParam{" +
                "initiallize_param=" + initiallize_param +
                '}';
    }

    public static class InitiallizeParamBean {
        /*
         * 证书类型(必传)
         */
        private CertTypeBean cert_type;
        /*
         * 证书介质(必传)
         */
        private CertDeviceBean cert_device;

        /**
         * Leaves both cert_type and cert_device null, so both setters must run before the object
         * is complete.
         */
        public InitiallizeParamBean() {
        }

        /**
         * The parameters come device first and type second, the reverse of the field order; the
         * two types differ, so swapping them at a call site fails to compile.
         */
        public InitiallizeParamBean(CertDeviceBean cert_device, CertTypeBean cert_type) {
            this.cert_type = cert_type;
            this.cert_device = cert_device;
        }

        public CertDeviceBean getCert_device() {
            return cert_device;
        }

        public void setCert_device(CertDeviceBean cert_device) {
            this.cert_device = cert_device;
        }

        public CertTypeBean getCert_type() {
            return cert_type;
        }

        public void setCert_type(CertTypeBean cert_type) {
            this.cert_type = cert_type;
        }

        @Override
        public String toString() {
            return "InitiallizeParamBean{" +
                    "cert_device=" + cert_device +
                    ", cert_type=" + cert_type +
                    '}';
        }

        public static class CertTypeBean {

            /*
             * 简介(选传)
             */
            private String cert_type_caption;
            /*
             * 证书算法(必传)
             */
            private String cert_type_key_asymm_algo;
            /*
             * 证书密钥长度(必传)
             */
            private int cert_type_key_bit_length;
            /*
             * 签发算法(必传)
             */
            private String cert_type_id;
            /*
             * 是否申请双证(必传)
             */
            private boolean cert_type_is_dual_cert;

            /**
             * There is no no-argument constructor, so every instance gets its key length, caption
             * and id from this branch. For example, ("SM2", true) gives length 256 with the dual
             * SM2 label as both caption and id, while ("ECC", false) rewrites the algorithm to
             * "RSA" with length 2048 and the single RSA label.
             */
            public CertTypeBean(String cert_type_key_asymm_algo, boolean cert_type_is_dual_cert) {
                this.cert_type_key_asymm_algo = cert_type_key_asymm_algo;
                this.cert_type_is_dual_cert = cert_type_is_dual_cert;
                // The match is exact and case-sensitive, and "SM2".equals(null) is false, so null
                // or "sm2" takes the RSA branch.
                if ("SM2".equals(cert_type_key_asymm_algo)) {
                    this.cert_type_key_bit_length = 256;
                    this.cert_type_caption = cert_type_is_dual_cert ? "ra_个人双证书(SM2)" : "ra_个人单证书(SM2)";
                    this.cert_type_id = cert_type_is_dual_cert ? "ra_个人双证书(SM2)" : "ra_个人单证书(SM2)";
                } else {
                    // Overwrites the caller's value, so the getter reports "RSA" for any input
                    // other than "SM2".
                    this.cert_type_key_asymm_algo = "RSA";
                    this.cert_type_key_bit_length = 2048;
                    this.cert_type_caption = cert_type_is_dual_cert ? "ra_个人双证书(RSA)" : "ra_个人单证书(RSA)";
                    this.cert_type_id = cert_type_is_dual_cert ? "ra_个人双证书(RSA)" : "ra_个人单证书(RSA)";
                }


            }

            public boolean getCert_type_is_dual_cert() {
                return cert_type_is_dual_cert;
            }

            /**
             * Changes only the flag: caption and id keep the single or dual label picked in the
             * constructor, so the two can disagree after this call.
             */
            public void setCert_type_is_dual_cert(boolean cert_type_is_dual_cert) {
                this.cert_type_is_dual_cert = cert_type_is_dual_cert;
            }


            public int getCert_type_key_bit_length() {
                return cert_type_key_bit_length;
            }

            /**
             * Like the other setters, this does not recompute the derived fields, so a length can
             * be set that no longer matches the algorithm.
             */
            public void setCert_type_key_bit_length(int cert_type_key_bit_length) {
                this.cert_type_key_bit_length = cert_type_key_bit_length;
            }

            public String getCert_type_caption() {
                return cert_type_caption;
            }

            public void setCert_type_caption(String cert_type_caption) {
                this.cert_type_caption = cert_type_caption;
            }

            public String getCert_type_key_asymm_algo() {
                return cert_type_key_asymm_algo;
            }

            public void setCert_type_key_asymm_algo(String cert_type_key_asymm_algo) {
                this.cert_type_key_asymm_algo = cert_type_key_asymm_algo;
            }

            public String getCert_type_id() {
                return cert_type_id;
            }

            public void setCert_type_id(String cert_type_id) {
                this.cert_type_id = cert_type_id;
            }


            @Override
            public String toString() {
                return "CertTypeBean{" +
                        "cert_type_is_dual_cert=" + cert_type_is_dual_cert +
                        ", cert_type_key_bit_length=" + cert_type_key_bit_length +
                        ", cert_type_caption='" + cert_type_caption + '\'' +
                        ", cert_type_key_asymm_algo='" + cert_type_key_asymm_algo + '\'' +
                        ", cert_type_id='" + cert_type_id + '\'' +
                        '}';
            }
        }

        /**
         * The two fixed fields are final and have getters only, so every instance carries the same
         * two values. Only device_pin, application_name and container_name can change.
         */
        public static class CertDeviceBean {

            /**
             * 介质密码
             */
            private final String sopin = "NTcwMDA4NDk2MTM3NTQzMA==";

            /**
             * 设备pin
             */
            private String device_pin;
            /**
             * 证书介质类型名称
             */
            private final String cert_device_csp_name = "KOAL File Store v2.0";

            /**
             * 应用名称
             */
            private String application_name;

            /**
             * 容器名称
             */
            private String container_name;

            /**
             * device_pin starts as an empty string, never null, so getDevice_pin and toString show
             * "" until setDevice_pin runs.
             */
            public CertDeviceBean(String application_name, String container_name) {
                this.application_name = application_name;
                this.container_name = container_name;
                this.device_pin = "";
            }

            public String getDevice_pin() {
                return device_pin;
            }

            public void setDevice_pin(String device_pin) {
                this.device_pin = device_pin;
            }

            public String getApplication_name() {
                return application_name;
            }

            public void setApplication_name(String application_name) {
                this.application_name = application_name;
            }

            public String getContainer_name() {
                return container_name;
            }

            public void setContainer_name(String container_name) {
                this.container_name = container_name;
            }

            @Override
            public String toString() {
                return "CertDeviceBean{" +
                        "sopin='" + sopin + '\'' +
                        ", device_pin='" + device_pin + '\'' +
                        ", cert_device_csp_name='" + cert_device_csp_name + '\'' +
                        ", application_name='" + application_name + '\'' +
                        ", container_name='" + container_name + '\'' +
                        '}';
            }

            public String getCert_device_csp_name() {
                return cert_device_csp_name;
            }

            public String getSopin() {
                return sopin;
            }
        }
    }


}

package com.zentafen;

/**
 * Shared static settings; the non-final fields can be reassigned at runtime and every reader sees
 * the latest value.
 */
public class DrabeVelConstant {
    /**
     * 默认密码
     */
    public static final String DEFAULT_PIN = "123456";

    /**
     * sks server address
     */
    public static String sksServerUrl;

    /**
     * cds server address
     */
    public static String cdsServerUrl;

    /**
     * gateway server address
     */
    public static String gatewayUrl = "https://203.0.113.31";

    /**
     * pki路径
     */
    public static String pkiSdkPath = "";

    /**
     * 设备ID
     */
    public static String devId = "";

    /**
     * 手机号
     */
    public static String phoneNum = "";

    /**
     * app id
     */
    public static String appId = "1111-2222-3333-4444";

    /**
     * app name
     */
    public static String appName = "PKIService Android Demo";

    /**
     * app token
     */
    public static String appToken = "1234567890";

    /**
     * admin pin
     */
    public static String adminPin = "1234567890";


    /**
     * Fixed credentials kept as constants; authData is Base64 text.
     */
    public static final String USERNAME = "800000000000000001";
    public static final String PASSWORD = "1234567890";
    public static final String authData = "MTIzNDU2NzgxMjM0NTY3OA==";

}

package com.drabevel.demo.activity;

/**
 * The demo's app credentials on the platform and the config server offered on first start.
 */
public class TestAccount {
    private static final TestAccount INSTANCE = new TestAccount();

    public static TestAccount getInstance() {
        return INSTANCE;
    }

    private TestAccount() {
    }

    public String getAppKey() {
        return "sso-demo";
    }

    public String getAppSecret() {
        return "sso-demo-secret";
    }

    public boolean isNeedSign() {
        return false;
    }

    /**
     * The config server prefilled on the server-config screen, a server on this device.
     */
    public String getConfigServer() {
        return "http://127.0.0.1:8090/config";
    }
}

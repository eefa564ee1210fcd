package com.drabevel.uikit.util;

public class KztUikitUtils {

    /**
     * The UI kit screens an app may replace with its own activity (IKztUikitSdk.registerInterface).
     */
    public enum ReplaceActivityEvent {
        MainActivity,
        LoginActivity,
        OAuthActivity,
        OtpBindVerifyActivity,
        OtpSecondVerifyActivity,
        VerifySmsActivity,
        LoginByCdsActivity,
        DeviceDetailActivity
    }
}

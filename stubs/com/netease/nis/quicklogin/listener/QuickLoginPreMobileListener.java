/* Stand-in for the one-key login SDK's listener (see com.netease.nis.quicklogin.QuickLogin). */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}

/* Stand-in for the one-key login SDK's listener (see com.netease.nis.quicklogin.QuickLogin). */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);
}

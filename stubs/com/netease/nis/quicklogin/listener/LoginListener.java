/* Stand-in for the one-key login SDK's listener (see com.netease.nis.quicklogin.QuickLogin). */
package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

public interface LoginListener {
    boolean onDisagreePrivacy(TextView privacyText, Button loginBtn);
}

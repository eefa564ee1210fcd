/* Stand-in for the one-key login SDK's page helper (see com.netease.nis.quicklogin.QuickLogin). */
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

public class LoginUiHelper {
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }
}

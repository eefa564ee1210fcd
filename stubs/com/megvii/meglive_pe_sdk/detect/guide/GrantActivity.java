/*
 * Stand-in for the face-liveness SDK's camera screens (not served; they run the vendor's camera and
 * liveness engine, which is not rebuilt). The four screens are plain: each ends the detection at once,
 * reporting that no liveness engine is there, and closes.
 */
package com.megvii.meglive_pe_sdk.detect.guide;

import android.app.Activity;
import android.os.Bundle;

import com.megvii.meglive_pe_sdk.core.LivenessSdk;
import com.megvii.meglive_pe_sdk.util.LivenessError;

public class GrantActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LivenessSdk.getInstance().onDetectFinish(LivenessError.MOBILE_PHONE_NOT_SUPPORT.code, "no liveness engine", null);
        finish();
    }
}

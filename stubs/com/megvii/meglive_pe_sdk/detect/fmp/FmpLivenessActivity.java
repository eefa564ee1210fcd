/* Stand-in for one of the face-liveness SDK's camera screens: plain, as GrantActivity says. */
package com.megvii.meglive_pe_sdk.detect.fmp;

import com.megvii.meglive_pe_sdk.detect.guide.GrantActivity;

public class FmpLivenessActivity extends GrantActivity {
}

package com.megvii.meglive_pe_sdk.core;

import com.megvii.meglive.pe.liveness.lib.api.LivenessLicense;

public final class LivenessEngine {
    /** The auth_msg of a licence request: the licence context of the product for this request and device. */
    public static String buildAuthMsg(String uid, String product, String deviceInfo) {
        return LivenessLicense.getContext(product, uid + ";" + deviceInfo, "");
    }
}

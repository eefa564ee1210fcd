package com.megvii.meglive_pe_sdk.util;

/**
 * Result codes of the liveness SDK; 1000 is success at both stages (callers test 1000). A message with
 * %s is formatted with the detail.
 */
public enum LivenessError {
    LIVENESS_FINISH(1000, "LIVENESS_FINISH"),
    ILLEGAL_PARAMETER(1001, "ILLEGAL_PARAMETER: %s"),
    AUTHENTICATION_FAIL(1002, "AUTHENTICATION_FAIL: %s"),
    BIZ_TOKEN_DENIED(1003, "BIZ_TOKEN_DENIED"),
    INVALID_BUNDLE_ID(1004, "INVALID_BUNDLE_ID"),
    INTERNAL_ERROR(1005, "INTERNAL_ERROR"),
    NETWORK_ERROR(1006, "NETWORK_ERROR"),
    NETWORK_TIME_OUT(1007, "NETWORK_TIME_OUT"),
    MOBILE_PHONE_NOT_SUPPORT(1008, "MOBILE_PHONE_NOT_SUPPORT"),
    NO_CAMERA_PERMISSION(1009, "NO_CAMERA_PERMISSION"),
    REQUEST_FREQUENTLY(1010, "REQUEST_FREQUENTLY"),
    LIVENESS_UNKNOWN_ERROR(1011, "LIVENESS_UNKNOWN_ERROR");

    public final int code;
    public final String message;

    LivenessError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

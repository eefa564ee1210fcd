package com.megvii.meglive_pe_sdk.common;

public class LivenessConfig {
    /** 1 silent (FMP), 2 action, 3 colour flash. */
    public int livenessType;
}

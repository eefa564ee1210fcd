package com.megvii.meglive_pe_sdk.result;

import java.util.LinkedHashMap;
import java.util.Map;

/** The liveness files by action, and the result code (1000 read, 2000 no action list, 2100 no file). */
public class LivenessFileResult {
    public final int code;
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    public LivenessFileResult(int code) {
        this.code = code;
    }
}

package com.megvii.meglive.pe.liveness.lib.result;

/** One frame of silent liveness; which fields are set depends on currentStep (see SilentDetector). */
public class SilentResult {
    public int currentStep;
    public int qualityErrorType;
    public String failedValue;
    public float progress;
    public int detectFailedType;
}

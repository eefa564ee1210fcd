package com.megvii.meglive.pe.liveness.lib.result;

/** One frame of colour-flash liveness; which fields are set depends on currentStep (see FlashDetector). */
public class FlashResult {
    public int currentStep;
    public int qualityErrorType;
    public float progress;
    public int detectFailedType;
}

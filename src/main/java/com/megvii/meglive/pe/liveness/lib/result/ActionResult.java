package com.megvii.meglive.pe.liveness.lib.result;

/** One frame of action liveness; which fields are set depends on currentStep (see ActionDetector). */
public class ActionResult {
    public int currentStep;
    public int qualityErrorType;
    public int currentActionIndex;
    public int selectedAction;
    public int actionTimeout;
    public int detectTime;
    public int actionCount;
    public int detectFailedType;
}

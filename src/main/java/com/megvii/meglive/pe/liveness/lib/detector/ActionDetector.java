/*
 * Wraps MegActionLiveDetector together with the native handle it creates, where a handle of zero
 * means no model is loaded. Each method locks ActionDetector.class, so all instances and
 * ActionLiveness's direct native calls are serialized. The handle and detector fields are public
 * so ActionLiveness can call the natives and zero the handle on release.
 */
package com.megvii.meglive.pe.liveness.lib.detector;

import com.megvii.meglive.pe.liveness.lib.jni.MegActionLiveDetector;
import com.megvii.meglive.pe.liveness.lib.result.ActionResult;

public class ActionDetector {
	public long handle;
	public MegActionLiveDetector detector;

	public ActionDetector() {
		this.handle = 0;
		this.detector = new MegActionLiveDetector();
	}

	/**
	 * Every frame is wrapped in native start, detect and stop calls, then the step is read. Step 0
	 * reads the quality error, step 1 the action progress fields, and step 2 the failure type. Any
	 * other step returns only currentStep. Returns null when no handle exists.
	 */
	public final ActionResult detect(byte[] data, int width, int height, int displayOrientation) {
		synchronized (ActionDetector.class) {
			ActionResult actionResult = new ActionResult();
			if (this.handle == 0) {
				return null;
			}
			detector.nativeStartActionLiveDetect(handle);
			detector.nativeActionLiveDetect(handle, data, width, height, displayOrientation);
			detector.nativeStopActionLiveDetect(handle);
			actionResult.currentStep = detector.getActionCurrentStep(handle);
			if (actionResult.currentStep == 0) {
				actionResult.qualityErrorType = detector.getActionQualityErrorType(handle);
			} else if (actionResult.currentStep == 1) {
				actionResult.currentActionIndex = detector.getCurrentActionIndex(handle);
				actionResult.selectedAction = detector.getSelectedAction(handle);
				actionResult.actionTimeout = detector.getActionTimeout(handle);
				actionResult.detectTime = detector.getDetectTime(handle);
				actionResult.actionCount = detector.getActionCount(handle);
			} else if (actionResult.currentStep == 2) {
				actionResult.detectFailedType = detector.getActionDetectFailedType(handle);
			}
			return actionResult;
		}
	}

	public final String getDeltaInfo(String token, boolean flag, String info, String extraInfo, byte[] data) {
		synchronized (ActionDetector.class) {
			if (handle == 0) {
				return "";
			}
			return detector.getActionDeltaInfo(handle, token, flag, info, extraInfo, data);
		}
	}

	public final boolean loadModel(String challengeBase64, int proto, int count, int[] actions, byte[] modelFile,
								   byte[] actionLiveFile,
								   byte[] imageQuality) {
		synchronized (ActionDetector.class) {
			if (this.handle != 0) {
				return false;
			}
			// The first argument is true when count differs from the array length; for example,
			// count 3 with two actions gives true.
			this.handle = detector.nativeCreateActionHandle(count != actions.length, proto, count,
					challengeBase64, actions);
			// If the handle is created but the model load fails, the handle stays set, so a second
			// loadModel returns false until release.
			if (this.handle != 0) {
				return detector.nativeLoadActionModel(this.handle, modelFile, actionLiveFile, imageQuality);
			}
			return false;
		}
	}

	public final byte[] getBestImage() {
		synchronized (ActionDetector.class) {
			if (this.handle == 0) {
				return null;
			}
			return detector.nativeActionGetImageBest(this.handle);
		}
	}


	/**
	 * Same guard as getBestImage; reads the mirrored image from the native side.
	 */
	public final byte[] getMirrorBestImage() {
		synchronized (ActionDetector.class) {
			if (this.handle == 0) {
				return null;
			}
			return detector.nativeActionGetMirrorImageBest(this.handle);
		}
	}
}

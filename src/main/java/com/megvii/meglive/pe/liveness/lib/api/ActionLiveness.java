/*
 * Singleton front for action liveness that owns one ActionDetector. detect, getDeltaInfo,
 * loadModel and the best-image getters go through that detector. The configuration, queue, reset
 * and release calls reach into its public fields to call the native detector with its handle. Each
 * of these holds the ActionDetector class lock and does nothing when the handle is zero. loadModel
 * must succeed before anything else has an effect, and release clears the handle so a new
 * loadModel can run.
 */
package com.megvii.meglive.pe.liveness.lib.api;

import com.megvii.meglive.pe.liveness.lib.detector.ActionDetector;
import com.megvii.meglive.pe.liveness.lib.result.ActionResult;

public final class ActionLiveness {
	private static ActionLiveness instance;
	private ActionDetector detector;

	private ActionLiveness() {
		this.detector = new ActionDetector();
	}

	/**
	 * The method is already static synchronized on ActionLiveness.class, so the inner block
	 * re-enters that same lock. The first caller creates the only instance.
	 */
	public static synchronized ActionLiveness getInstance() {
		ActionLiveness actionLiveness;
		synchronized (ActionLiveness.class) {
			if (instance == null) {
				instance = new ActionLiveness();
			}
			actionLiveness = instance;
		}
		return actionLiveness;
	}

	public final ActionResult detect(byte[] data, int width, int height, int appOrientation) {
		return detector.detect(data, width, height, appOrientation);
	}

	public final String getDeltaInfo(String token, boolean flag, String info, String extraInfo, byte[] data) {
		return detector.getDeltaInfo(token, flag, info, extraInfo, data);
	}

	/**
	 * The seventeen values go to nativeSetMirrorConfig unchanged and in order. Without a handle,
	 * the call is silently ignored.
	 */
	public final void setMirrorConfig(float config0, float config1, float config2, float config3, float config4,
	                                  float config5, float config6, float config7, float config8, float config9,
	                                  float config10, float config11, float config12, int intConfig0, int intConfig1,
	                                  boolean flagConfig, float extraConfig) {
        ActionDetector actionDetector = detector;
		// This is the same class-wide lock that ActionDetector's own methods take, so a
		// configuration change cannot interleave with a frame being detected or with release
		// clearing the handle.
		synchronized (ActionDetector.class) {
			if (actionDetector.handle != 0) {
                actionDetector.detector.nativeSetMirrorConfig(actionDetector.handle, config0, config1, config2, config3,
                        config4, config5, config6, config7, config8, config9, config10, config11, config12,
                        intConfig0, intConfig1, flagConfig, extraConfig);
			}
		}
	}

	public final void setActionConfig(boolean option0, boolean option1, boolean option2, boolean option3,
			boolean option4, boolean option5, boolean option6, boolean option7) {
        ActionDetector actionDetector = detector;
		synchronized (ActionDetector.class) {
			if (actionDetector.handle != 0) {
                actionDetector.detector.nativeSetActionConfig(actionDetector.handle, option0, option1, option2, option3,
                        option4, option5, option6, option7);
			}
		}
	}

	/**
	 * The action array is handed to the native queue reset as is; this does nothing before
	 * loadModel or after release.
	 */
	public final void resetActionQueue(int[] actions) {
        ActionDetector actionDetector = detector;
		synchronized (ActionDetector.class) {
			if (actionDetector.handle != 0) {
                actionDetector.detector.nativeResetActionQueue(actionDetector.handle, actions);
			}
		}
	}

	/**
	 * Returns false when a handle already exists, so release must come first before loading again.
	 * It also returns false when creating the handle or loading the model fails.
	 */
	public final boolean loadModel(String challenge, int proto, int count, int[] actions, byte[] modelFile,
	                               byte[] actionLiveFile, byte[] imageQuality) {
		return detector.loadModel(challenge, proto, count, actions, modelFile, actionLiveFile, imageQuality);
	}

	/**
	 * Resets native detection state but keeps the handle, so no new loadModel is needed
	 * afterwards.
	 */
	public final void resetDetect() {
        ActionDetector actionDetector = detector;
		synchronized (ActionDetector.class) {
			if (actionDetector.handle != 0) {
                actionDetector.detector.nativeActionDetectReset(actionDetector.handle);
			}
		}
	}

	public final void release() {
        ActionDetector actionDetector = detector;
		synchronized (ActionDetector.class) {
			if (actionDetector.handle != 0) {
                actionDetector.detector.nativeActionRelease(actionDetector.handle);
                // Zeroing the handle makes every later call skip or return empty, lets loadModel
                // create a new handle, and makes a second release do nothing.
                actionDetector.handle = 0;
			}
		}
	}

	/**
	 * Null when no handle exists.
	 */
	public final byte[] getBestImage() {
		return detector.getBestImage();
	}


	/**
	 * Null when no handle exists; otherwise the mirrored counterpart of getBestImage.
	 */
	public final byte[] getMirrorBestImage() {
		return detector.getMirrorBestImage();
	}

}

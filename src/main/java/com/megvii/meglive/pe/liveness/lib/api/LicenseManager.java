package com.megvii.meglive.pe.liveness.lib.api;

import com.megvii.meglive.pe.liveness.lib.detector.NativeLoader;
import com.megvii.meglive.pe.liveness.lib.jni.MegAuth;

public final class LicenseManager {
	private static LicenseManager instance;
	private NativeLoader detector;

	private LicenseManager() {
		this.detector = new NativeLoader();
	}

	public static int setLicence(String licence) {
		return MegAuth.nativeSetLicence(licence);
	}

	public static synchronized LicenseManager getInstance() {
		LicenseManager licenseManager;
		synchronized (LicenseManager.class) {
			if (instance == null) {
				instance = new LicenseManager();
			}
			licenseManager = instance;
		}
		return licenseManager;
	}

	public static String getContext(String key, String extra, String licencePath) {
		// The licence path is set again on every call, before the context is requested.
		MegAuth.nativeSetLicencePath(licencePath);
		return MegAuth.nativeGetContext(key, extra);
	}

	public static long getExpireTime(String key) {
		return MegAuth.nativeGetExpireTime(key);
	}

	/**
	 * Loads the same two libraries, in the same order, as the DeltaCodec static block, but returns
	 * false instead of throwing when loading fails.
	 */
	public static boolean loadNativeLibraries() {
		return NativeLoader.loadNativeLibraries();
	}


}

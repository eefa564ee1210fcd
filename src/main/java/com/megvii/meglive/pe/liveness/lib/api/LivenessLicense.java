/*
 * Static entry points for licensing and setup. The licence string, licence path, context and
 * expiry calls go straight to the MegAuth natives, and library loading goes through NativeLoader.
 * The singleton only holds a NativeLoader, whose single method is static, so init does nothing
 * beyond creating that instance.
 */
package com.megvii.meglive.pe.liveness.lib.api;

import android.os.Build;

import com.megvii.meglive.pe.liveness.lib.detector.NativeLoader;
import com.megvii.meglive.pe.liveness.lib.jni.MegAuth;

public final class LivenessLicense {
	private static LivenessLicense instance;
	private NativeLoader detector;

	private LivenessLicense() {
		this.detector = new NativeLoader();
	}

	public static int setLicense(String licence) {
		return MegAuth.nativeSetLicence(licence);
	}

	public static void init() {
		getInstance();
	}

	/**
	 * Whether the device has a CPU the SDK's natives are built for (32- or 64-bit ARM or x86).
	 */
	public static boolean isDeviceSupported() {
		// Any listed ABI counts, not only the primary one. The "arm" prefix covers both the 32-
		// and 64-bit ARM names, and "x86" also covers x86_64. An empty list gives false.
		for (String abi : Build.SUPPORTED_ABIS) {
			if (abi.startsWith("arm") || abi.startsWith("x86")) {
				return true;
			}
		}
		return false;
	}

	public static synchronized LivenessLicense getInstance() {
		LivenessLicense livenessLicense;
		synchronized (LivenessLicense.class) {
			if (instance == null) {
				instance = new LivenessLicense();
			}
			livenessLicense = instance;
		}
		return livenessLicense;
	}

	/**
	 * The licence path is set before the context is requested, so the native lookup runs after the
	 * path is in place.
	 */
	public static String getContext(String key, String extra, String licencePath) {
		MegAuth.nativeSetLicencePath(licencePath);
		return MegAuth.nativeGetContext(key, extra);
	}

	public static long getExpireTime(String key) {
		return MegAuth.nativeGetExpireTime(key);
	}

	public static boolean loadNativeLibraries() {
		return NativeLoader.loadNativeLibraries();
	}


}

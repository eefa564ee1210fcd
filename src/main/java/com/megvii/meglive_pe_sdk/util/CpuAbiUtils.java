/*
 * Picks a native library ABI name by running getprop for the primary CPU ABI and reading the first
 * output line; any failure, including a null line, falls back to armeabi.
 */
package com.megvii.meglive_pe_sdk.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class CpuAbiUtils {
    public static String getCpuAbi() {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String cpuAbi = reader.readLine();
            // x86 is tested before the ARM names, and a null first line throws here and lands in
            // the catch.
            return cpuAbi.contains("x86") ? "x86" : cpuAbi.contains("armeabi-v7a") ? "armeabi-v7a" : cpuAbi.contains("arm64-v8a") ? "armeabi-v7a" : "armeabi";
        } catch (Exception e) {
            return "armeabi";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}

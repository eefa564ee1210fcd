package com.megvii.meglive_pe_sdk.util;

import com.megvii.meglive_pe_sdk.result.LivenessFileResult;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Files of the SDK made of parts, each a 4-byte big-endian length and its bytes. */
public final class LivenessFileReader {
    public static int readLength(byte[] length) {
        return (length[0] & 0xff) << 24 | (length[1] & 0xff) << 16 | (length[2] & 0xff) << 8 | length[3] & 0xff;
    }

    /** One part per action of the comma-separated list, in its order; 2100 when the file is short. */
    public static LivenessFileResult readLivenessFiles(File file, String actionList) {
        LivenessFileResult result = new LivenessFileResult(1000);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            for (String action : actionList.split(",")) {
                byte[] part = new byte[in.readInt()];
                in.readFully(part);
                result.files.put(action.trim(), part);
            }
        } catch (IOException e) {
            return new LivenessFileResult(2100);
        }
        return result;
    }
}

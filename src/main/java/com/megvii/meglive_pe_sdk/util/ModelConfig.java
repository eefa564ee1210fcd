package com.megvii.meglive_pe_sdk.util;

import android.content.Context;

/** Where the bundled models lie: the asset named by the model's key with ".bin". */
public final class ModelConfig {
    private static final ModelConfig INSTANCE = new ModelConfig();

    public static ModelConfig forContext(Context context) {
        return INSTANCE;
    }

    public String get(String key) {
        return key + ".bin";
    }
}

package com.megvii.meglive_pe_sdk.util;

import java.util.HashMap;
import java.util.Map;

/** Texts the caller sets for the detection screens, by type. */
public final class TextConfig {
    public static final Map<String, String> TEXTS = new HashMap<>();

    public static void setText(String type, String text) {
        TEXTS.put(type, text);
    }
}

package com.megvii.meglive_pe_sdk.volley.a.f;

public final class c_2 {
    /** Whether the text is null or empty. */
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}

/*
 * Builds random strings of letters and digits from one shared SecureRandom; generateString is only
 * another name for getRandomString.
 */
package com.zentafen.common.utils;

import java.security.SecureRandom;

/**
 * 随机字符串工具类
 */
public class RandomUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * length random letters and digits.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in CHARS. A length of zero gives "",
            // and a negative length makes the StringBuilder constructor throw.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String generateString(int length) {
        return getRandomString(length);
    }
}

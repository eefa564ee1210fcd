/*
 * Lists four hash algorithms, each with a numeric code and a name string; getTypeStr returns the
 * code as text.
 */
package com.zentafen.common.enums;

public enum HASH_TYPE {
    /**
     * SHA256's name is hyphenated as "SHA-256"; the other three names match their constants.
     */
    MD5(1, "MD5"), SHA1(2, "SHA1"), SM3(3, "SM3"), SHA256(4, "SHA-256");

    private int type;
    private String hashName;

    private HASH_TYPE(int type, String hashName) {
        this.type = type;
        this.hashName = hashName;
    }

    public int getType() {
        return type;
    }
    public String getTypeStr() {
        return type+"";
    }

    public String getHashName() {
        return hashName;
    }

}

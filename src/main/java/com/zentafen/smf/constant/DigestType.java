package com.zentafen.smf.constant;

/**
 * UNKNOWN lets the key choose: SM3 for SM2, SHA1 for RSA, SHA-256 for other EC keys.
 */
public enum DigestType {
    DIGEST_TYPE_SM3,
    DIGEST_TYPE_SHA1,
    DIGEST_TYPE_UNKNOWN
}

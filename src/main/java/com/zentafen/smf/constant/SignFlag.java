package com.zentafen.smf.constant;

/**
 * ATTACH_DATA_AND_CERT: the PKCS#7 message carries the signed data and the signer's certificate.
 */
public enum SignFlag {
    ATTACH_DATA_AND_CERT
}

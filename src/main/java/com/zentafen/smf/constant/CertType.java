package com.zentafen.smf.constant;

/**
 * The signing or the encryption certificate of a container.
 */
public enum CertType {
    SIGN,
    ENC
}

package com.zentafen.smf.constant;

/**
 * Where a certificate status is read: the local store or the CDS server.
 */
public enum LocalOnly {
    LOCAL,
    SERVER
}

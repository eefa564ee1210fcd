package com.zentafen.smf.exception;

/**
 * An SMF call that failed; the message carries the error code.
 */
public class SmfException extends RuntimeException {
    public SmfException(int code, String message) {
        super(message + "(" + code + ")");
    }
}

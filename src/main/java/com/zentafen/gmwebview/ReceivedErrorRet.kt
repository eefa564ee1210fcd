/*
 * Defines two outcomes, EMPTY and DEFAULT, for handling a received error.
 */
package com.zentafen.gmwebview

public enum class ReceivedErrorRet {
    EMPTY,
    DEFAULT
}

/*
 * Declares the FidoUtils class, which has no fields or methods.
 */
package com.zentafen.kzt.ssologin.util;

public class FidoUtils {
}

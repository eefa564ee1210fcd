/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package com.megvii.meglive_pe_sdk.listener;

public interface BaseCallback {
}

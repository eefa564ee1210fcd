/*
 * Callback for the authorization request: a result string on success, or a code with the raw body
 * bytes on failure.
 */
package com.megvii.meglive_pe_sdk.listener;

public interface AuthConfigCallback {

    void onSuccess(String result);

    void onFailure(int code, byte[] data);


}

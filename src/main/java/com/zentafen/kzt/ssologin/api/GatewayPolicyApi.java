package com.zentafen.kzt.ssologin.api;

/**
 * Client policy of the gateway, read by the SSL proxy client.
 */
public interface GatewayPolicyApi {

    /**
     * The policy text, or null when it could not be fetched.
     */
    String getPolicy();
}

package com.megvii.meglive_pe_sdk.core;

/** Made for each licence request; the request holds no state of its own beyond LicenseManager's. */
public final class AuthRequestHelper {
}

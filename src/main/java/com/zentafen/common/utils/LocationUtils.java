/*
 * Tells whether mock locations are allowed, by probing the location service on newer Android and
 * by reading the old global setting on API 22 and below.
 */
package com.zentafen.common.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.provider.Settings;

public class LocationUtils {

    private static final String TAG = "LocationUtils";

    /**
     * 是否允许模拟位置信息
     *
     * @param ctx 上下文
     * @return {@code true} 是 {@code false} 否
     */
    public boolean isAllowMockLocation(Context ctx) {
        // Above API 22 there is no global setting to read. Registering a GPS test provider
        // succeeds only when this app may mock locations, and a SecurityException means it may
        // not. The provider is removed again afterwards.
        int version = Build.VERSION.SDK_INT;
        if (version > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
                final String providerStr = LocationManager.GPS_PROVIDER;
                // Copying the real GPS provider's properties lets the test provider register under
                // the same name and with the same capabilities.
                LocationProvider provider = locationManager.getProvider(providerStr);
                if (provider != null) {
                    locationManager.addTestProvider(
                            provider.getName()
                            , provider.requiresNetwork()
                            , provider.requiresSatellite()
                            , provider.requiresCell()
                            , provider.hasMonetaryCost()
                            , provider.supportsAltitude()
                            , provider.supportsSpeed()
                            , provider.supportsBearing()
                            , provider.getPowerRequirement()
                            , provider.getAccuracy());
                } else {
                    // With no GPS provider on the device, fixed properties are used: needs network
                    // and satellite, supports altitude, speed and bearing, high power and fine
                    // accuracy.
                    locationManager.addTestProvider(
                            providerStr
                            , true, true, false, false, true
                            , true, true, Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);
                }
                locationManager.setTestProviderEnabled(providerStr, true);
                locationManager.setTestProviderStatus(providerStr, LocationProvider.AVAILABLE, null, System.currentTimeMillis());
                // Removing the provider right away means the probe leaves no test provider behind.
                locationManager.removeTestProvider(providerStr);
            } catch (SecurityException e) {
                LogUtil.error(TAG, e);
                return false;
            }
            return true;
        } else {
            // A missing setting reads as 0, which gives false.
            return Settings.Secure.getInt(ctx.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        }
    }
}

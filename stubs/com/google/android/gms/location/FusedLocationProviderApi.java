/*
 * Stand-in for Google Play services, written for this project: there is no Play services app on
 * these machines, so this small replacement always reports success and answers location requests
 * from Android's own LocationManager. Only the members the project's code calls are here.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Location updates from the application's LocationManager, GPS provider, with the request's
 * interval as minTime and 0 as minDistance. Listener fixes arrive on the main looper; PendingIntent
 * fixes arrive as LocationManager sends them (an intent with KEY_LOCATION_CHANGED). The client
 * must be connected, as with the real API.
 */
public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** A second request with the same listener replaces the first. */
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                    LocationListener listener) {
        LocationManager manager = locationManager(client);
        android.location.LocationListener previous = forwarders.remove(listener);
        if (previous != null) {
            manager.removeUpdates(previous);
        }
        // android.location.LocationListener has one abstract method (the others are defaults).
        android.location.LocationListener forwarder = listener::onLocationChanged;
        forwarders.put(listener, forwarder);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.intervalMillis, 0f,
                forwarder, Looper.getMainLooper());
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       PendingIntent callbackIntent) {
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.intervalMillis, 0f, callbackIntent);
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationManager manager = locationManager(client);
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            manager.removeUpdates(forwarder);
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        locationManager(client).removeUpdates(callbackIntent);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}

/*
 * Stand-in for Google Play services, written for this project: there is no Play services app on
 * these machines, so this small replacement always reports success and answers location requests
 * from Android's own LocationManager. Only the members the project's code calls are here.
 */
package com.google.android.gms.location;

import android.location.Location;

/** Receives the fixes that FusedLocationProviderApi forwards from LocationManager's GPS provider. */
public interface LocationListener {
    void onLocationChanged(Location location);
}

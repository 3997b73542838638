/*
 * Stand-in for Google Play services, written for this project: there is no Play services app on
 * these machines, so this small replacement always reports success and answers location requests
 * from Android's own LocationManager. Only the members the project's code calls are here.
 */
package com.google.android.gms.common;

/** Outcome of a (stand-in) Play services check or connection; here it is always SUCCESS. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }
}

/*
 * Stand-in for Google Play services (not served by any registry this project
 * reaches): how often a LocationClient asks for fixes, and how precise.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    // The stand-in asks the platform at the request's interval.
    public LocationRequest setFastestInterval(long millis) {
        // Dropped here; the library keeps it.
        return this;
    }

    // The stand-in always asks the GPS provider: high accuracy.
    public LocationRequest setPriority(int priority) {
        return this;
    }
}

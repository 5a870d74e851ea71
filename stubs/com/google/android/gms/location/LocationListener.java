/*
 * Stand-in for Google Play services (not served by any registry this project
 * reaches): receives the fixes a LocationClient hands on.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

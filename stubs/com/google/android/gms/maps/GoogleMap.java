/*
 * Stand-in for Google Play services maps (not served by any registry this
 * project reaches): only the listener type the app implements. No map is drawn.
 */
package com.google.android.gms.maps;

public final class GoogleMap {

    private GoogleMap() {
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}

/*
 * Gets a single location. getLocation registers listeners on whichever of the GPS and network
 * providers are enabled and schedules a fallback after backTime milliseconds. The first fix from
 * either provider cancels the fallback, is passed to the LocationResult and unregisters both
 * listeners. If no fix arrives in time, GetLastLocation unregisters them and passes the newest
 * last known location, or null. Each delivery also carries showGpsDialog, which is true when GPS
 * was disabled at the call.
 */
package com.zaltavo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class MyLocation {
	Timer timer1;
	LocationManager lm;
	LocationResult locationResult;
	boolean gps_enabled = false;
	boolean network_enabled = false;
	long locUpdateMinTime = 0;
	/**
	 * Together with locUpdateMinTime 0, this asks for updates with no minimum time and at least 1
	 * m of movement.
	 */
	float GPSmoveInterval = 1; // 1 metre

	/**
	 * showDialog tells the receiver that GPS was off when getLocation ran.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location, boolean showDialog);
	}

	private boolean showGpsDialog = false;

	// call this function to start collecting location data
	public boolean getLocation(Context context, LocationResult result,
			long backTime) {
		// LocationResult callback class passes the
		// location value from MyLocation to user code.
		locationResult = result;
		// The manager is fetched once and reused on later calls.
		if (lm == null)
			lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

		gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		network_enabled = lm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps_enabled) {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					locUpdateMinTime, GPSmoveInterval, locationListenerGps);
			showGpsDialog = false;
		}
		else {
			// Network updates may still be requested below. The flag only asks the caller to
			// prompt.
			showGpsDialog = true;
		}

		if (network_enabled)
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					locUpdateMinTime, GPSmoveInterval, locationListenerNetwork);

		// fall back to the last known location after backTime milliseconds
		timer1 = new Timer();
		// Timer runs the task on its own thread, so gotLocation may arrive off the main thread.
		timer1.schedule(new GetLastLocation(), backTime);
		return true;
	}

	private void setUpdatedLocation(String provider) {
		lm.getLastKnownLocation(provider);
	}

	public void removeUpdatingLocation() {
		if (timer1 != null)
			timer1.cancel();

		if (lm != null)
		{
			if (locationListenerGps != null)
				lm.removeUpdates(locationListenerGps);

			if (locationListenerNetwork != null)
				lm.removeUpdates(locationListenerNetwork);
		}
	}

	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {
			// Cancelling first stops the fallback from delivering a second result.
			timer1.cancel();
			setUpdatedLocation(LocationManager.GPS_PROVIDER);
			locationResult.gotLocation(location, showGpsDialog);
			lm.removeUpdates(this);
			lm.removeUpdates(locationListenerNetwork);
		}

		public void onProviderDisabled(String provider) {
			lm.removeUpdates(locationListenerGps);
		}

		// Re-registers this listener when its provider is switched back on.
		public void onProviderEnabled(String provider) {
			lm.requestLocationUpdates(provider, locUpdateMinTime,
					GPSmoveInterval, this);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			setUpdatedLocation(provider);
		}
	};

	LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {
			timer1.cancel();
			setUpdatedLocation(LocationManager.NETWORK_PROVIDER);

			locationResult.gotLocation(location, showGpsDialog);
			lm.removeUpdates(this);
			lm.removeUpdates(locationListenerGps);
		}

		public void onProviderDisabled(String provider) {
			lm.removeUpdates(locationListenerNetwork);
		}

		public void onProviderEnabled(String provider) {
			lm.requestLocationUpdates(provider, locUpdateMinTime,
					GPSmoveInterval, this);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			setUpdatedLocation(provider);
		}
	};

	class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);

			Location net_loc = null, gps_loc = null;
			if (gps_enabled)
				gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (network_enabled)
				net_loc = lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			// if there are both values use the latest one
			if (gps_loc != null && net_loc != null) {
				// getTime is the fix time in milliseconds, so the newer fix wins, and equal times
				// pick the network fix.
				if (gps_loc.getTime() > net_loc.getTime())
					locationResult.gotLocation(gps_loc, showGpsDialog);
				else
					locationResult.gotLocation(net_loc, showGpsDialog);
				return;
			}

			if (gps_loc != null) {
				locationResult.gotLocation(gps_loc, showGpsDialog);
				return;
			}
			if (net_loc != null) {
				locationResult.gotLocation(net_loc, showGpsDialog);
				return;
			}
			// With no provider enabled or no cached fix, null is delivered, so receivers must
			// handle a null location.
			locationResult.gotLocation(null, showGpsDialog);
		}
	}
}

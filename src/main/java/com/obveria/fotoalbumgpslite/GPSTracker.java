package com.obveria.fotoalbumgpslite;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Asks the LocationManager for GPS updates and keeps the newest fix.
 */
public class GPSTracker implements LocationListener {

	private final Context mContext;
	Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
	}

	// Newest known fix, from GPS or else the network; null when there is none.
	public Location getLocation() {
		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	// Abstract before API 30, where minSdkVersion 14 still runs.
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

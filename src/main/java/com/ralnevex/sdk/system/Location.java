/*
 * Finds the device's city by taking the newest last known location among the enabled providers and
 * reverse-geocoding it. One lazily created instance keeps its Geocoder between calls. Every
 * failure path, exceptions included, returns an empty string.
 */
package com.ralnevex.sdk.system;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * The city of the last known location.
 */
public class Location {
	private static Location instance = null;
	private static String TAG = Location.class.getSimpleName();

	private Geocoder geocoder = null;

	private Location() {

	}

	public static Location getInstance() {
		if (instance == null) {
			instance = new Location();
		}
		return instance;
	}

	/**
	 * The city name of the newest last known location of the enabled providers; "" when unknown
	 * or on any error.
	 */
	public String getCNBylocation(Context context) {
		try {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				return "";
			}
			android.location.Location location = null;
			// getProviders(true) lists only enabled providers; the loop skips providers with no
			// fix and keeps the fix with the largest timestamp.
			for (String provider : locationManager.getProviders(true)) {
				android.location.Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
			if (location == null) {
				Log.d(TAG, "no last known location");
				return "";
			}

			if (geocoder == null) {
				// Created on the first call with the Chinese locale and reused after that, so the
				// contexts of later calls are not used for it.
				geocoder = new Geocoder(context, Locale.CHINA);
			}
			// Asks for at most one address and uses its locality; a null locality also gives "".
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				return "";
			}
			String city = addresses.get(0).getLocality();
			Log.d(TAG, "city " + city);
			return city == null ? "" : city;
		} catch (Exception e) {
			Log.e(TAG, "getCNBylocation failed: " + e);
			return "";
		}
	}
}

package com.ralnevex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;

/**
 * Looks up resources by name and manifest meta-data values.
 */
public class ConfigurationTools {
	private static String TAG = ConfigurationTools.class.getSimpleName();

	/**
	 * Resource id of name (type "id", "string", "layout", "drawable", ...) in the app's package,
	 * 0 when there is no such resource.
	 */
	public static int getIdByName(String name, String type) {
		// Uses the global context, so it must be set before the first lookup.
		Context ctx = RalnevexBaseGlobal.getContext();
		// getIdentifier gives 0 for an unknown name; 0 is never a valid resource id.
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	/**
	 * The application's manifest meta-data value for key as a string, null when missing.
	 */
	public static String getMetaData(Context ctx, String key) {
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				Object value = appInfo.metaData.get(key);
				if (value != null) {
					// Numbers and booleans in meta-data come back as their string form, e.g. 123
					// as "123".
					return value.toString();
				}
			}
		} catch (Exception e) {
			// Any failure gives null, the same as a missing key.
			Log.e(TAG, "getMetaData " + key + " failed: " + e);
		}
		return null;
	}
}

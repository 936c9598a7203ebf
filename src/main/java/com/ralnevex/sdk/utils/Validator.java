/*
 * Checks whether a string is non-null and non-empty, and whether it parses as a JSON object; when
 * it does not parse, the input is logged.
 */
package com.ralnevex.sdk.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Validator {
	static String TAG = Validator.class.getSimpleName();

	public static boolean isValidString(String str) {
		return str != null && !str.equals("");
	}
	public static boolean isValidJson(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json != null) {
                return true;
            }
        } catch (JSONException e) {
        	Log.e(TAG, "error cmd - " + str);
            e.printStackTrace();
        }
        return false;
    }
}

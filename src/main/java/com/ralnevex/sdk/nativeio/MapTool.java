/*
 * Builds one JSON object from keys and values and serializes it with getJsonstr, which also logs
 * the text. Each set replaces any earlier value for the same key. setCmd stores the enum
 * constant's name under "cmd", so pay_success_ret becomes "cmd":"pay_success_ret".
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapTool
{
	final static String TAG = MapTool.class.getSimpleName();
	JSONObject jsonObj = new JSONObject();
	
	public String getJsonstr() {
		String jsonstr = jsonObj.toString();
		Log.i(TAG, "getJsonstr():" + jsonstr);
		return jsonstr;
	}

	public void set(String key, Object value) throws JSONException {
		jsonObj.put(key, value);
	}
	
	public void set(String key, JSONArray value) throws JSONException {
		jsonObj.put(key, value);
	}
	
	public void set(String key, JSONObject value) throws JSONException {
		jsonObj.put(key, value);
	}
	
	public void setCmd(NativeOut.nativeOutProtocol cmd) throws JSONException {
		jsonObj.put("cmd", cmd.toString());
	}
	
}

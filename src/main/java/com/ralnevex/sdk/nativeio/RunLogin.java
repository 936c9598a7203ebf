package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.u8.sdk.plugin.U8User;

import java.util.Map;

/**
 * Starts the login; reads no keys besides "cmd".
 */
class RunLogin implements RunCmd
{
	/**
	 * map is read only for its cmd, which is logged before the login starts.
	 */
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		U8User.getInstance().login();
	}
}

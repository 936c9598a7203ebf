package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.u8.sdk.plugin.U8User;

import java.util.Map;

/**
 * Switches the account; reads no keys besides "cmd".
 */
class switchLogin implements RunCmd
{
	/**
	 * map is read only for its cmd, which is logged before the switch.
	 */
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		U8User.getInstance().switchLogin();
	}
}

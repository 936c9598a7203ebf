/*
 * Handles "bindSdk" by only logging the command; it takes no other action.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import java.util.Map;

class RunBindSdk implements RunCmd
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
	}
}

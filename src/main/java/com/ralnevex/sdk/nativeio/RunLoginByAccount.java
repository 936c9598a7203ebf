/*
 * Handles "loginByAccount" by only logging the command name.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import java.util.Map;

class RunLoginByAccount implements RunCmd
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));		
	}
}

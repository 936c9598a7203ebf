/*
 * Handles "submitRoleLogin" by calling Utils.SubmitExtraData with 3; the map is read only for
 * logging.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.ralnevex.sdk.utils.Utils;

import java.util.Map;

class RunSubmitRoleLogin implements RunCmd 
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		Utils.SubmitExtraData(3);
	}
}

/*
 * Handles "authentication" by passing phoneNum, realName and realAddress as strings to UserInfo; a
 * missing key throws NullPointerException.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.ralnevex.sdk.utils.UserInfo;

import java.util.Map;

class RunAuthentication implements RunCmd
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		UserInfo.getInstance().authentication(map.get("phoneNum").toString(), map.get("realName").toString(), map.get("realAddress").toString());
	}
}

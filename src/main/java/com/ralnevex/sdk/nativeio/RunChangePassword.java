/*
 * Handles "changePassword" by passing the newPassword value, converted with toString, to the
 * UserInfo singleton.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.ralnevex.sdk.utils.UserInfo;

import java.util.Map;

class RunChangePassword implements RunCmd
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		UserInfo.getInstance().changePassword(map.get("newPassword").toString());
	}
}

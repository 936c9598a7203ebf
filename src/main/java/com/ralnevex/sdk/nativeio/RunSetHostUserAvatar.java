/*
 * Handles "setHostUserAvatar" by opening PicUriUtil with targetRoleId and targetUserId; each must
 * read as a plain integer, or Integer.valueOf throws NumberFormatException.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.ralnevex.sdk.utils.PicUriUtil;

import java.util.Map;

class RunSetHostUserAvatar implements RunCmd
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		PicUriUtil.openGalaxyHost(Integer.valueOf(map.get("targetRoleId").toString()),Integer.valueOf(map.get("targetUserId").toString()));
	}
}

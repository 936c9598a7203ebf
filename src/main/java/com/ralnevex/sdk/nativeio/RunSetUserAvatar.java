/*
 * Handles "setUserAvatar" by calling PicUriUtil.openGalaxy; the map is read only for logging.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.ralnevex.sdk.utils.PicUriUtil;

import java.util.Map;

class RunSetUserAvatar implements RunCmd
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		PicUriUtil.openGalaxy();
	}
}

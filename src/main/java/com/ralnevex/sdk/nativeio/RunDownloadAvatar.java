/*
 * Handles "downloadAvatar" by passing roleId and fileName as strings to PicUriUtil; a roleId sent
 * as the JSON number 5 is passed as "5.0".
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.ralnevex.sdk.utils.PicUriUtil;

import java.util.Map;

class RunDownloadAvatar implements RunCmd
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		PicUriUtil.downloadByAliServer((map.get("roleId")).toString(),map.get("fileName").toString());
	}
}

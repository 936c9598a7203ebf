/*
 * Handles "share" by forwarding isToTimeline, type and params to WechatShare; isToTimeline is true
 * only for the text "true", ignoring case.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.ralnevex.sdk.adapter.WechatShare;

import java.util.Map;

class RunShare implements RunCmd 
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		WechatShare.getInstance().share(Boolean.valueOf(map.get("isToTimeline").toString()),map.get("type").toString(), map.get("params").toString());
	}
}

/*
 * Handles "initUserInfo" by parsing the nested params JSON string and copying serverId, roleId,
 * moneyNum and roleLevel into the UserInfo singleton.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.ralnevex.sdk.utils.UserInfo;
import com.ralnevex.sdk.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

class RunInitUserInfo implements RunCmd
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "run-map:" + map.get("cmd"));
		JSONObject jsonParams = Utils.parseJson(map.get("params").toString());				
		if(jsonParams == null)
		{
			Log.e(TAG, "initUserInfo params is error" + map.get("params").toString());
			return;
		}
		// optInt yields 0 for a missing or non-numeric field, so an absent value is set as 0.
		UserInfo.getInstance().setServerId(jsonParams.optInt("serverId"));
		UserInfo.getInstance().setRoleId(jsonParams.optInt("roleId"));
		UserInfo.getInstance().setMoneyNum(jsonParams.optInt("moneyNum"));
		UserInfo.getInstance().setLevel(jsonParams.optInt("roleLevel"));
	}
}

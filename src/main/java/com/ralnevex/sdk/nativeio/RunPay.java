/*
 * Handles "pay". The params field holds the order details as a nested JSON string, which is parsed
 * and handed to PayOrderManager; unparseable params are logged and ignored.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.ralnevex.sdk.pay.PayOrderManager;
import com.ralnevex.sdk.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

class RunPay implements RunCmd 
{
	public void run(Map<String,Object> map)
	{
		Log.i(TAG, "pay-map.cmd:" + map.get("cmd"));		
		Log.i(TAG, "pay-map:" + map);
		
		JSONObject dataOrderInfo = Utils.parseJson(map.get("params").toString());
		if(dataOrderInfo == null)
		{
			Log.e(TAG, "pay params is error" + map.get("params").toString());
			return;
		}
		
		PayOrderManager.getInstance().getOrderInfo(dataOrderInfo);
	}
}

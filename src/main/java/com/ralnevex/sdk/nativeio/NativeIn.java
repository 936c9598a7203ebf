/*
 * Receives JSON command strings from the native side and dispatches each one to a RunCmd handler
 * chosen by its "cmd" field. onCallJavaFunction parses the text with Gson into a map. It logs and
 * drops empty or unparseable input and unknown commands; otherwise it calls the handler's run on
 * the caller's thread with the whole map. The static table is filled once when the class loads and
 * is not changed afterwards.
 */
package com.ralnevex.sdk.nativeio;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/*
 * dataStr is a JSON object such as { "cmd":"pay", "key":"value", "key":"value" }
 * */

public class NativeIn 
{
	/**
	 * These are the registered command names; the "cmd" string must match one exactly, including
	 * case.
	 */
	private static Map<String,RunCmd> mapNativeInProtocol = new HashMap<String,RunCmd>();
	
	static 
	{    
		mapNativeInProtocol.put("initSdk",new RunInitSdk());
		mapNativeInProtocol.put("login",new RunLogin());
		mapNativeInProtocol.put("switchLogin",new switchLogin());
		mapNativeInProtocol.put("loginByAccount",new RunLoginByAccount());
		mapNativeInProtocol.put("pay",new RunPay());
		mapNativeInProtocol.put("initUserInfo",new RunInitUserInfo());
		mapNativeInProtocol.put("changePassword",new RunChangePassword());
		mapNativeInProtocol.put("setUserAvatar",new RunSetUserAvatar());
		mapNativeInProtocol.put("downloadAvatar",new RunDownloadAvatar());
		mapNativeInProtocol.put("setHostUserAvatar",new RunSetHostUserAvatar());
		mapNativeInProtocol.put("authentication",new RunAuthentication());		
		mapNativeInProtocol.put("share",new RunShare());
		mapNativeInProtocol.put("bindSdk",new RunBindSdk());	
		mapNativeInProtocol.put("submitRoleLogin",new RunSubmitRoleLogin());	
	}
	private static final String TAG = NativeIn.class.getSimpleName();
	private static Gson gson = new Gson();

	// Returns an empty map when dataStr cannot be parsed
	private static Map<String,Object> KeyMap(String dataStr)
	{
		Map<String,Object> map = new HashMap<String,Object>();
		try{
			// Gson maps JSON numbers in an Object map to Double, so {"roleId":5} arrives as 5.0;
			// empty input yields null rather than throwing.
			map = gson.fromJson(dataStr,new TypeToken<Map<String,Object>>(){}.getType());
		}
		catch(Exception e)
		{

		}

		return map;
	}

	public static void onCallJavaFunction(String dataStr) 
	{
		Log.i(TAG, "callJavaFunction-dataStr:" + dataStr);
		
		Map<String,Object> map = KeyMap(dataStr);		
		if(map == null || map.isEmpty())
		{
			Log.e(TAG, "callJavaFunction-dataStr:" + "NULL");
			return;
		}
		
		if(false == map.containsKey("cmd"))
		{
			Log.e(TAG, "callJavaFunction-dataStr:" + "have not cmd key");
			return;
		}
		
		// The lookup uses the raw value, so only a String cmd can match; a number such as 1
		// arrives as a Double and is reported as unknown.
		RunCmd runCmd = mapNativeInProtocol.get(map.get("cmd"));
		if(runCmd == null)
		{
			Log.e(TAG, "mapNativeInProtocol:" + "have not the cmd key:" + map.get("cmd"));
			return;
		}
		
		runCmd.run(map);
	}
}

/*
 * Turns the SDK's login result into a command for native code. Success sends the parsed passport
 * JSON, and failure sends a failure command after a toast.
 */
package com.ralnevex.sdk.adapter;

import android.util.Log;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.nativeio.MapTool;
import com.ralnevex.sdk.nativeio.NativeOut;
import com.ralnevex.sdk.utils.UserInfo;
import com.ralnevex.sdk.utils.Utils;
import com.u8.sdk.CocosU8SDKListener;
import com.u8.sdk.U8CocosActivity;
import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class RalnevexU8SDKListener extends CocosU8SDKListener {

	public RalnevexU8SDKListener(U8CocosActivity act) {
		super(act);
	}

	@Override
	public void onAuthResult(UToken authResult) {

		super.onAuthResult(authResult);

		Log.d("U8SDK", "authResult[" + authResult + "]");
		String auth = authResult.getPassportParam();
		JSONObject auth_json = null;
		// A parse exception is swallowed and leaves auth_json null, so a malformed passport takes
		// the failure branch.
		try {
			auth_json = Utils.parseJson(auth);
		} catch (Exception e1) {
		}

		if (auth_json == null) {

			RalnevexBaseGlobal.toastOnHandler("登录失败 : onAuthResult is null");
			
			try {
				MapTool map = new MapTool();
				map.setCmd(NativeOut.nativeOutProtocol.login_failed_ret);
				NativeOut.onCallNativeFunction(map.getJsonstr());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		else if (auth_json.optInt("status") == 0) {
			// Status 0 means success. optInt also returns 0 when the key is missing, so a passport
			// without status is treated as success.
			UserInfo.getInstance().setU8UserId(authResult.getUserID());
			try {
				MapTool map = new MapTool();
				map.setCmd(NativeOut.nativeOutProtocol.login_success_ret);
				// The whole passport object is passed under "result" for native code to read.
				map.set("result", auth_json);
				NativeOut.onCallNativeFunction(map.getJsonstr());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			
			// Any nonzero status lands here, and the toast shows the passport's message field.
			RalnevexBaseGlobal.toastOnHandler("登录失败 : " + auth_json.optString("message"));
			
			try {
				MapTool map = new MapTool();
				map.setCmd(NativeOut.nativeOutProtocol.login_failed_ret);
				NativeOut.onCallNativeFunction(map.getJsonstr());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}

/*
 * Sends result commands out to native code through the listener held by RalnevexBaseGlobal; the
 * enum lists the result command names, which MapTool.setCmd writes into outgoing JSON.
 */
package com.ralnevex.sdk.nativeio;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.utils.StringUtils;

public class NativeOut 
{
	public static enum nativeOutProtocol
	{
		register_failed_ret,
		login_success_ret,
		login_failed_ret,
		change_password_failed_ret,
		change_password_success_ret,
		pay_success_ret,
		pay_failed_ret,
		battery_changed_ret,
		set_user_avatar_success_host_ret,
		set_user_avatar_failed_host_ret,
		set_user_avatar_success_ret,
		set_user_avatar_failed_ret,
		authentication_failed_ret,
		authentication_success_ret,
		bind_wechat_failed_ret,
		bind_wechat_success_ret,
		download_avatar_failed_ret,
		download_avatar_success_ret,
		share_failed_ret,
		share_success_ret,
	};		

	public static void onCallNativeFunction(String cmdString) 
	{							
		if(RalnevexBaseGlobal.getNativeOutListener() != null)
		{
			// The text is Base64-encoded from its bytes in the platform default charset before
			// delivery; when no listener is registered, the message is dropped.
			byte[] cmdData = cmdString.getBytes();
			cmdString = StringUtils.base64String(cmdData);
			RalnevexBaseGlobal.getNativeOutListener().callNativeFunction(cmdString);
		}							
	}	
}

// Stand-in for the WeChat SDK's IWXAPI: the handle through which the game talks to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** Keeps the app id that later requests carry. */
	boolean registerApp(String appId);

	/** Whether the WeChat app (package com.tencent.mm) is installed. */
	boolean isWXAppInstalled();

	/** Version code of the installed WeChat app, 0 when it is absent. */
	int getWXAppSupportAPI();

	/** Hands the request to the WeChat app; false when it is not installed. */
	boolean sendReq(BaseReq req);

	/** Reads a response carried in the intent's extras and passes it to handler.onResp. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

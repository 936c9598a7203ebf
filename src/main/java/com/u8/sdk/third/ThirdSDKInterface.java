package com.u8.sdk.third;

import org.json.JSONObject;

/**
 * A third-party pay channel (Alipay, WeChat, Zimon SMS): lifecycle events, paying an order's
 * extension, and the button it shows on the pay screen.
 */
public interface ThirdSDKInterface {

	void onApplicationCreate();

	/**
	 * The lifecycle calls below share their names with the activity callbacks.
	 */
	void onCreate();

	void onStop();

	void onPause();

	void onResume();

	void onStart();

	void onDestroy();

	/** Pays with the extension the order server returned for this pay type. */
	void pay(JSONObject orderExtension, RalnevexPayListener listener);

	/** Drawable id of this channel's button on the pay screen. */
	int getShowRes();

	ThirdSDKName getSDKName();
}

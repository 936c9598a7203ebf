// Stand-in for the WeChat SDK's BaseReq: a request to the WeChat app that writes itself into Intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.WXIntentKeys;

public abstract class BaseReq {

	public abstract int getType();

	/** Writes the request type; each request type adds its own fields. */
	public void toBundle(Bundle bundle) {
		bundle.putInt(WXIntentKeys.EXTRA_REQ_TYPE, getType());
	}
}

// Stand-in for the WeChat SDK's BaseResp: a response from the WeChat app, read from and written to a Bundle.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.WXIntentKeys;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(WXIntentKeys.EXTRA_RESP_TYPE, getType());
		bundle.putInt(WXIntentKeys.EXTRA_RESP_ERRCODE, errCode);
	}

	/** A response without an error code counts as a general error (-1), not as ERR_OK. */
	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(WXIntentKeys.EXTRA_RESP_ERRCODE, -1);
	}
}

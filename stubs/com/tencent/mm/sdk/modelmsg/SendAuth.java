// Stand-in for the WeChat SDK's SendAuth: the login-authorisation answer (code and state) from the WeChat app.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXIntentKeys;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Resp extends BaseResp {

		public String code;
		public String state;

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return WXIntentKeys.TYPE_AUTH;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString(WXIntentKeys.EXTRA_RESP_CODE, code);
			bundle.putString(WXIntentKeys.EXTRA_RESP_STATE, state);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString(WXIntentKeys.EXTRA_RESP_CODE);
			state = bundle.getString(WXIntentKeys.EXTRA_RESP_STATE);
		}
	}
}

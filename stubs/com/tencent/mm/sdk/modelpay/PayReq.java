// Stand-in for the WeChat SDK's PayReq: a payment request handed to the WeChat app.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.WXIntentKeys;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return WXIntentKeys.TYPE_PAY;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString(WXIntentKeys.EXTRA_PAY_APP_ID, appId);
		bundle.putString(WXIntentKeys.EXTRA_PAY_PARTNER_ID, partnerId);
		bundle.putString(WXIntentKeys.EXTRA_PAY_PREPAY_ID, prepayId);
		bundle.putString(WXIntentKeys.EXTRA_PAY_NONCE_STR, nonceStr);
		bundle.putString(WXIntentKeys.EXTRA_PAY_TIME_STAMP, timeStamp);
		bundle.putString(WXIntentKeys.EXTRA_PAY_PACKAGE, packageValue);
		bundle.putString(WXIntentKeys.EXTRA_PAY_SIGN, sign);
	}
}

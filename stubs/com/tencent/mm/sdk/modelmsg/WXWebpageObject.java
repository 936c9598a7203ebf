// Stand-in for the WeChat SDK's WXWebpageObject: web page link content of a shared message.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.WXIntentKeys;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString(WXIntentKeys.EXTRA_MSG_URL, webpageUrl);
	}
}

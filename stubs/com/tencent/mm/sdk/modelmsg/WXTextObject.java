// Stand-in for the WeChat SDK's WXTextObject: text content of a shared message.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.WXIntentKeys;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString(WXIntentKeys.EXTRA_MSG_TEXT, text);
	}
}

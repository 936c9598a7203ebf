// Stand-in for the WeChat SDK's WXImageObject: image content of a shared message, kept as compressed
// (PNG) bytes so the caller may recycle the Bitmap afterwards.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.WXIntentKeys;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		imageData = out.toByteArray();
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putByteArray(WXIntentKeys.EXTRA_MSG_IMAGE, imageData);
	}
}

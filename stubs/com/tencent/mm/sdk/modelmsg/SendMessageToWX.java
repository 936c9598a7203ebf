// Stand-in for the WeChat SDK's SendMessageToWX: the share request (to a chat or to the timeline) and its answer.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXIntentKeys;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return WXIntentKeys.TYPE_SEND_MESSAGE;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString(WXIntentKeys.EXTRA_REQ_TRANSACTION, transaction);
			bundle.putInt(WXIntentKeys.EXTRA_REQ_SCENE, scene);
			if (message != null) {
				bundle.putString(WXIntentKeys.EXTRA_MSG_TITLE, message.title);
				bundle.putString(WXIntentKeys.EXTRA_MSG_DESCRIPTION, message.description);
				bundle.putByteArray(WXIntentKeys.EXTRA_MSG_THUMB, message.thumbData);
				if (message.mediaObject != null) {
					message.mediaObject.serialize(bundle);
				}
			}
		}
	}

	public static class Resp extends BaseResp {

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return WXIntentKeys.TYPE_SEND_MESSAGE;
		}
	}
}

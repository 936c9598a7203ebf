// Stand-in for the WeChat SDK's WXAPIFactory: makes an IWXAPI that reaches the WeChat app through the
// PackageManager and Activity Intents (keys in WXIntentKeys).
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

	private static final String TAG = "WXAPIFactory";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, final boolean checkSignature) {
		return new IWXAPI() {

			private String registeredAppId = appId;

			private PackageInfo getWeChatPackage() {
				try {
					return context.getPackageManager().getPackageInfo(WXIntentKeys.WECHAT_PACKAGE, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				Log.d(TAG, "registerApp " + id);
				return !TextUtils.isEmpty(id);
			}

			@Override
			public boolean isWXAppInstalled() {
				return getWeChatPackage() != null;
			}

			@Override
			public int getWXAppSupportAPI() {
				PackageInfo info = getWeChatPackage();
				return info == null ? 0 : info.versionCode;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req == null || !isWXAppInstalled()) {
					Log.w(TAG, "sendReq: WeChat is not installed or request is null");
					return false;
				}
				Bundle extras = new Bundle();
				req.toBundle(extras);
				extras.putString(WXIntentKeys.EXTRA_APP_ID, registeredAppId);
				extras.putString(WXIntentKeys.EXTRA_CALLER_PACKAGE, context.getPackageName());

				Intent intent = new Intent(WXIntentKeys.ACTION_REQUEST);
				intent.setPackage(WXIntentKeys.WECHAT_PACKAGE);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(extras);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "sendReq: WeChat cannot take the request", e);
					return false;
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || !extras.containsKey(WXIntentKeys.EXTRA_RESP_TYPE)) {
					return false;
				}
				BaseResp resp;
				int type = extras.getInt(WXIntentKeys.EXTRA_RESP_TYPE);
				if (type == WXIntentKeys.TYPE_AUTH) {
					resp = new SendAuth.Resp(extras);
				} else if (type == WXIntentKeys.TYPE_SEND_MESSAGE) {
					resp = new SendMessageToWX.Resp(extras);
				} else {
					Log.w(TAG, "handleIntent: unknown response type " + type);
					return false;
				}
				if (handler != null) {
					handler.onResp(resp);
				}
				return true;
			}
		};
	}
}

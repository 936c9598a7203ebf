/*
 * Connects the SMS pay plug-in WoStoreEntry to the SDK's pay-channel interface. onCreate
 * initialises the plug-in, and pay checks the order's payInfo before starting a payment. The
 * plug-in answers later by posting to mHandler. The handler turns that answer into onSuccess or
 * onFailed on the listener stored by the latest pay call. The other lifecycle hooks do nothing.
 */
package com.u8.sdk.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mellario.pay.plugin.woStore.PayInterface.WoStoreEntry;
import com.ralnevex.sdk.utils.ConfigurationTools;
import com.u8.sdk.U8SDK;

import org.json.JSONObject;

/**
 * SMS pay channel. Pays through the SMS pay plug-in WoStoreEntry and reads its result message.
 */
public class Zimon implements ThirdSDKInterface{

	private static final String TAG = "Zimon";

	private WoStoreEntry payEntry = new WoStoreEntry();

	/**
	 * Replaced by each pay call, so a result from an earlier payment is reported to whichever
	 * listener was passed last.
	 */
	private RalnevexPayListener listener;

	private static Zimon _instance = null;

	public static Zimon getInstance(){
		if(_instance == null){
			_instance = new Zimon();
		}

		return _instance;
	}

	private Activity getContext(){
		return U8SDK.getInstance().getContext();
	}

	/**
	 * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
	 * plug-in posts from.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what code are dropped and the listener is not called.
			if (msg.what != WoStoreEntry.MSG_TO_APP) {
				return;
			}
			String result = (String) msg.obj;
			Log.v(TAG, "pay result = " + result);
			// The plug-in's result looks like "msg_code=100&pay_status=102&pay_price=600";
			// pay_status 102 means paid.
			if (result != null && result.contains(WoStoreEntry.PAY_STATUS + "=102")) {
				if(listener!=null)
					listener.onSuccess();
			} else {
				// Reached for a null result and for any other status, such as pay_status=101;
				// onFailed gets null here, unlike the message given for bad payInfo in pay.
				if(listener!=null)
					listener.onFailed(null);
			}
		}
	};

	@Override
	public void onApplicationCreate() {

	}

	@Override
	public void onCreate() {
		payEntry.initPay(U8SDK.getInstance().getContext());
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void pay(JSONObject orderExtension, RalnevexPayListener listener) {
		this.listener = listener;
		// optString gives an empty string when the key is missing, and checkPayInfo then decides
		// on it.
		String payInfo = orderExtension.optString("payInfo");
		Log.v(TAG, "pay payInfo = " + payInfo);
		// On rejected payInfo the plug-in is never started, so no message reaches mHandler and
		// this is the only callback.
		if (!payEntry.checkPayInfo(payInfo)) {
			if(listener!=null)
				listener.onFailed("短信支付信息有误！");
			return;
		}
		// Returns before the outcome is known; the result comes later through mHandler.
		payEntry.startPay(getContext(), payInfo, mHandler);
	}

	@Override
	public int getShowRes() {
		return ConfigurationTools.getIdByName("ralnevex_pay_type_btn_sms", "drawable");
	}

	@Override
	public ThirdSDKName getSDKName() {
		return ThirdSDKName.Zimon;
	}
}

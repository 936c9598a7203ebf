// Stand-in for the China Unicom SMS billing SDK's Utils: initialises the SDK and pays a pay code,
// answering through UnipayPayResultListener. It answers unpaid (result code 2) by default.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {

	private static final String TAG = "UnicomUtils";

	public static final int RESULT_PAID = 1;
	public static final int RESULT_FAILED = 2;
	public static final int RESULT_CANCELLED = 3;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, String resultDescript);
	}

	private static Utils instance = null;
	private static volatile int payResultCode = RESULT_FAILED;

	private boolean init = false;

	public static synchronized Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/** For a test's own call only: the result code the next payments answer with (default 2, unpaid). */
	public static void setPayResultCode(int resultCode) {
		payResultCode = resultCode;
	}

	public void initSDK(Context context, int mode) {
		Log.d(TAG, "initSDK mode=" + mode);
		init = true;
	}

	public boolean isInit() {
		return init;
	}

	public void pay(Context context, String appId, String cpId, String channelId, String appName,
			String company, String payCode, String propName, String price, String orderId,
			UnipayPayResultListener listener) {
		Log.d(TAG, "pay appId=" + appId + " cpId=" + cpId + " channelId=" + channelId + " payCode=" + payCode
				+ " prop=" + propName + " price=" + price + " orderId=" + orderId);
		int code;
		String desc;
		if (!init) {
			code = RESULT_FAILED;
			desc = "sdk not initialised";
		} else {
			code = payResultCode;
			if (code == RESULT_PAID) {
				desc = "pay success";
			} else if (code == RESULT_CANCELLED) {
				desc = "pay cancelled";
			} else {
				desc = "pay failed";
			}
		}
		if (listener != null) {
			listener.PayResult(payCode, code, desc);
		}
	}
}

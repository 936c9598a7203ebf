// Stand-in for the Alipay SDK's PayTask: pays an order string and answers
// "resultStatus={S};memo={...};result={...}". It answers unpaid ("6001") by default.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class PayTask {

	private static final String TAG = "PayTask";

	public static final String STATUS_PAID = "9000";
	public static final String STATUS_PENDING = "8000";
	public static final String STATUS_ORDER_ERROR = "4000";
	public static final String STATUS_CANCELLED = "6001";

	private static volatile String resultStatus = STATUS_CANCELLED;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** For a test's own call only: the status the next payments answer with (default "6001", unpaid). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/** Blocks like a payment would; call it off the main thread. */
	public String pay(String orderInfo, boolean showLoading) {
		Log.d(TAG, "pay from " + activity + " showLoading=" + showLoading + " orderInfo=" + orderInfo);
		// Only the status set by setResultStatus is answered and nothing is paid, unlike Alipay's
		// PayTask.
		String status = TextUtils.isEmpty(orderInfo) ? STATUS_ORDER_ERROR : resultStatus;
		String memo;
		String result = "";
		if (STATUS_PAID.equals(status)) {
			memo = "paid";
			result = orderInfo + "&success=\"true\"";
		} else if (STATUS_PENDING.equals(status)) {
			memo = "waiting for the payment result";
		} else if (STATUS_ORDER_ERROR.equals(status)) {
			memo = "order error";
		} else if (STATUS_CANCELLED.equals(status)) {
			memo = "cancelled by the user";
		} else {
			memo = "payment failed";
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}

// Stand-in for the WeChat SDK: the Intent extra keys and type numbers that this stand-in uses to hand
// requests to the WeChat app and to read the WeChat app's responses back (a test builds a response
// Intent with these keys: EXTRA_RESP_TYPE int, EXTRA_RESP_ERRCODE int, EXTRA_RESP_CODE and
// EXTRA_RESP_STATE String).
package com.tencent.mm.sdk.openapi;

public final class WXIntentKeys {

	/** Package of the WeChat app. */
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	/** Action of the Intent that carries a request to the WeChat app. */
	public static final String ACTION_REQUEST = "com.tencent.mm.sdk.action.REQUEST";

	/** Request and response types. */
	public static final int TYPE_AUTH = 1;
	public static final int TYPE_SEND_MESSAGE = 2;
	public static final int TYPE_PAY = 5;

	/** Extras of a request sent to the WeChat app. */
	public static final String EXTRA_APP_ID = "wx_app_id";
	public static final String EXTRA_CALLER_PACKAGE = "wx_caller_package";
	public static final String EXTRA_REQ_TYPE = "wx_req_type";
	public static final String EXTRA_REQ_TRANSACTION = "wx_req_transaction";
	public static final String EXTRA_REQ_SCENE = "wx_req_scene";
	public static final String EXTRA_MSG_TITLE = "wx_msg_title";
	public static final String EXTRA_MSG_DESCRIPTION = "wx_msg_description";
	public static final String EXTRA_MSG_THUMB = "wx_msg_thumb";
	public static final String EXTRA_MSG_TEXT = "wx_msg_text";
	public static final String EXTRA_MSG_URL = "wx_msg_url";
	public static final String EXTRA_MSG_IMAGE = "wx_msg_image";
	public static final String EXTRA_PAY_APP_ID = "wx_pay_app_id";
	public static final String EXTRA_PAY_PARTNER_ID = "wx_pay_partner_id";
	public static final String EXTRA_PAY_PREPAY_ID = "wx_pay_prepay_id";
	public static final String EXTRA_PAY_NONCE_STR = "wx_pay_nonce_str";
	public static final String EXTRA_PAY_TIME_STAMP = "wx_pay_time_stamp";
	public static final String EXTRA_PAY_PACKAGE = "wx_pay_package";
	public static final String EXTRA_PAY_SIGN = "wx_pay_sign";

	/** Extras of a response that the WeChat app sends back (type and errcode are ints). */
	public static final String EXTRA_RESP_TYPE = "wx_resp_type";
	public static final String EXTRA_RESP_ERRCODE = "wx_resp_errcode";
	public static final String EXTRA_RESP_CODE = "wx_resp_code";
	public static final String EXTRA_RESP_STATE = "wx_resp_state";

	private WXIntentKeys() {
	}
}

package com.ralnevex.sdk.utils;

/**
 * Game server addresses, all on one base address (the server on this machine).
 */
public class Constant {
	/**
	 * Every address below is this base plus a path, so changing it moves all requests together.
	 */
	public static final String HTTP_SERVER_BASE_URL = "http://127.0.0.1:18765";

	public static final String HTTP_REQUEST_GET_ORDERID = HTTP_SERVER_BASE_URL + "/pay/getOrderID";
	public static final String HTTP_REQUEST_GET_ORDERID_MOCK = HTTP_SERVER_BASE_URL + "/pay/getOrderIDMock";
	public static final String HTTP_REQUEST_AUTHENTICATION = HTTP_SERVER_BASE_URL + "/user/authentication";
	// the caller appends the user id
	public static final String HTTP_REQUEST_CHANGE_PASSWORD = HTTP_SERVER_BASE_URL + "/user/changePassword/";
	public static final String HTTP_REQUEST_AVATAR_UPLOAD = HTTP_SERVER_BASE_URL + "/avatar/upload";
	// the caller appends the role id
	public static final String HTTP_REQUEST_AVATAR_DOWNLOAD = HTTP_SERVER_BASE_URL + "/avatar/";
}

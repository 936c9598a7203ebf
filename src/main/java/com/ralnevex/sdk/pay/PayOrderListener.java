package com.ralnevex.sdk.pay;

/**
 * 付费监听
 * 
 *
 */
public interface PayOrderListener {
	
	/**
	 * 获取订单成功
	 * @param response
	 */
	void onSuccess(String response);
	
	/**
	 * 获取订单失败
	 */
	void onFailed();
}

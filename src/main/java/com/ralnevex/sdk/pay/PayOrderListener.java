package com.ralnevex.sdk.pay;

/**
 * 付费监听
 * 
 *
 */
public abstract interface PayOrderListener {
	
	/**
	 * 获取订单成功
	 * @param response
	 */
	abstract void onSuccess(String response);
	
	/**
	 * 获取订单失败
	 */
	abstract void onFailed();
}

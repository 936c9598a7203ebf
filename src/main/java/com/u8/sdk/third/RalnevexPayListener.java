/*
 * Callbacks through which payment channels report success or failure with a message.
 */
package com.u8.sdk.third;

public interface RalnevexPayListener {
	//调起客户端成功
	void onSuccess();
	//调起客户端失败，如微信未安装
	void onFailed(String msg);
}

/*
 * Callback interface for network-state changes and for commands sent out to native code.
 */
package com.ralnevex.sdk.listener;

public interface NativeOutListener 
{
	public void onNetworkStateChange(boolean isNetWorkSupport,boolean isWifiAvailable);
	
	public void callNativeFunction(String cmdString);
}

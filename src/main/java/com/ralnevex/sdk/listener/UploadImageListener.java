/*
 * Callback interface that reports an image upload's result, or its failure code and message.
 */
package com.ralnevex.sdk.listener;

public interface UploadImageListener 
{
	public void onUploadSucc(String ret); 
	
	public void onUploadFail(int resultCode,String failErrorMessage); 
}

/*
 * Handler contract for native commands; implementers inherit TAG, so every handler logs under
 * "RunCmd".
 */
package com.ralnevex.sdk.nativeio;

import java.util.Map;

interface RunCmd
{
	final static String TAG = RunCmd.class.getSimpleName();
	public void run(Map<String,Object> map);
}

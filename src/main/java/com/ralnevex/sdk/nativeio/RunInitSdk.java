/*
 * Handles "initSdk"; its run does nothing with the command map.
 */
package com.ralnevex.sdk.nativeio;

import java.util.Map;

class RunInitSdk implements RunCmd 
{
	public void run(Map<String,Object> map)
	{
	}
}

/*
 * Holds one process-wide adapter. getAdapter returns null until setAdapter is called.
 */
package com.ralnevex.sdk.adapter;

public class RalnevexAdapterHolder {
	private static RalnevexAdapter ralnevexAdapter = null;
	
	public static RalnevexAdapter getAdapter(){
		return ralnevexAdapter;
	}

	public static void setAdapter(RalnevexAdapter adapter){
		ralnevexAdapter = adapter;
	}
	
}

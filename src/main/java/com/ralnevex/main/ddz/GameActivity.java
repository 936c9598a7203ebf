/*
 * Forwards the game activity's lifecycle events to the SDK wrapper and keeps the foreground
 * timestamp in FrameworkHelper in step with pause and resume.
 */
package com.ralnevex.main.ddz;

import android.content.Intent;
import android.os.Bundle;

import com.ralnevex.main.FrameworkHelper;
import com.ralnevex.sdk.adapter.RalnevexU8SDKListener;
import com.ralnevex.sdk.api.RalnevexBaseSDK;
import com.u8.sdk.U8CocosActivity;
import com.u8.sdk.U8SDK;

public class GameActivity extends U8CocosActivity {

	public static String TAG = GameActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both helpers get this activity before super.onCreate, so they already hold it while the
		// base class sets up.
		FrameworkHelper.init(this);
		RalnevexBaseSDK.setActivity(this);
		super.onCreate(savedInstanceState);
		// Set after super.onCreate. This listener turns login results into native commands.
		U8SDK.getInstance().setSDKListener(new RalnevexU8SDKListener(this));
		RalnevexBaseSDK.onCreate();
		
	}
	@Override
	public void onPause() {
		super.onPause();
		RalnevexBaseSDK.onPause();
		// Clearing the timestamp makes isForeGround false, so network changes stop reaching native
		// code while the activity is paused.
		FrameworkHelper.setIsForeGround(false);
	}
	@Override
	public void onResume() {

		super.onResume();
		RalnevexBaseSDK.onResume();
		FrameworkHelper.setIsForeGround(true);

	}
	@Override
	public void onStop() {
		super.onStop();
		RalnevexBaseSDK.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RalnevexBaseSDK.onDestroy();

	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RalnevexBaseSDK.onActivityResult(requestCode, resultCode, data);
	}
	
	
}

package com.ralnevex.main.ddz;

import android.content.Intent;
import android.os.Bundle;

import com.ralnevex.main.FrameworkHelper;
import com.u8.sdk.U8CocosActivity;

public class GameActivity extends U8CocosActivity {

	public static String TAG = GameActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Init runs before super.onCreate so the helper's context is in place before the engine
		// starts.
		FrameworkHelper.init(this);
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Clears the foreground time so network callbacks are dropped while paused.
		FrameworkHelper.setIsForeGround(false);
	}
	@Override
	public void onResume() {

		super.onResume();
		// Resets the foreground time on every resume, which starts the 2000 ms grace period again.
		FrameworkHelper.setIsForeGround(true);

	}
	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}

/*
 * Sets up the SDK wrapper when the application is created. It passes a listener that relays native
 * calls and network changes onto the game's GL thread. The other application callbacks do nothing.
 */
package com.ralnevex.main.ddz;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ralnevex.main.FrameworkHelper;
import com.ralnevex.sdk.api.RalnevexBaseSDK;
import com.ralnevex.sdk.listener.NativeOutListener;
import com.u8.sdk.IApplicationListener;
import com.u8.sdk.U8SDK;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameApplication implements IApplicationListener{

	private static String TAG = GameApplication.class.getSimpleName();
	public void onProxyCreate() {
		Log.d(TAG, "AppContext onCreate...");
		
		RalnevexBaseSDK.init(U8SDK.getInstance().getApplication(),new NativeOutListener() {
            @Override
            public void callNativeFunction(final String data) {
                ((Cocos2dxActivity) FrameworkHelper.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameworkHelper.callNativeFunction(data);
                    }
                });
            }

            @Override
            public void onNetworkStateChange(final boolean available, final boolean wifi) {
                ((Cocos2dxActivity) FrameworkHelper.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network changes reach native code only after the activity has been
                        // resumed for more than 2000 ms. Events that arrive earlier, or while
                        // paused, are dropped.
                        if (FrameworkHelper.isForeGround())// 在java层检测一下保证程序在正常运行
                            FrameworkHelper.onNetworkStateChange(available, wifi);
                    }
                });
            }
        });
		// Battery registration and the wake lock are both turned on before onApplicationCreate is
		// called.
		RalnevexBaseSDK.setRegisterBattery(true);
		RalnevexBaseSDK.setWakeLock(true);
		RalnevexBaseSDK.onApplicationCreate();

    }
	
	@Override
	public void onProxyAttachBaseContext(Context base) {
		
	}

	@Override
	public void onProxyTerminate() {
		
	}
	
	
	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		
	}

}

/*
 * Watches network changes and, when the global settings ask for them, registers a battery receiver
 * and holds a screen-bright wake lock for the app. registerReceiver and unregisterReceiver are
 * meant to be called as a pair. The network receiver forwards the connected and Wi-Fi state to the
 * native-out listener.
 */
package com.ralnevex.sdk.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.utils.SystemInfo;

public class SystemServiceManager {
	
	private static SystemServiceManager instance = null;
	
	private PowerManager.WakeLock wakeLock;
	/**
	 * Set only after the battery receiver is registered, so unregisterReceiver never unregisters a
	 * receiver that was not added.
	 */
	private boolean bBatteryRecieverRegisted = false;
	
	private BroadcastReceiver netWorkChangeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				boolean isConnected = false;
				boolean isWifi = false;
				// isWifi depends only on the network type, so it can be true while isConnected is
				// false.
				if (activeNetInfo != null && activeNetInfo.isConnected()) {
					isConnected = true;
				}
				if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					isWifi = true;
				}
				
				// Changes are dropped while no native-out listener is set.
				if (RalnevexBaseGlobal.getNativeOutListener() != null) {
					RalnevexBaseGlobal.getNativeOutListener().onNetworkStateChange(isConnected, isWifi);
				}
			}
		}
	};
	
	private SystemServiceManager() {
	}
	
	public static SystemServiceManager getInstance() {
		if (instance == null) {
			instance = new SystemServiceManager();
		}
		return instance;
	}
	
	public void registerReceiver() {
		if (netWorkChangeReceiver != null) {
			RalnevexBaseGlobal.getContext().registerReceiver(netWorkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		
		if (RalnevexBaseGlobal.isRegisterBattery()) {
			RalnevexBaseGlobal.getContext().registerReceiver(SystemInfo.getInstance().batteryActionReceiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			bBatteryRecieverRegisted = true;
		}
		
		// The null check stops a second registerReceiver call from acquiring another lock. The
		// lock's tag is the current activity's class name.
		if (RalnevexBaseGlobal.isWakeLock() && wakeLock == null) {
			PowerManager mPowerManager = (PowerManager)RalnevexBaseGlobal.getContext().getSystemService(Context.POWER_SERVICE); 
			wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, 
					RalnevexBaseGlobal.getActivity().getClass().getCanonicalName()); 
			wakeLock.acquire();
		}
	}
	
	public void unregisterReceiver() {
		if (netWorkChangeReceiver != null) {
			// Android throws if this receiver is not registered, so this call expects an earlier
			// registerReceiver.
			RalnevexBaseGlobal.getContext().unregisterReceiver(netWorkChangeReceiver);
		}
		if (RalnevexBaseGlobal.isRegisterBattery() && bBatteryRecieverRegisted) {
			try { 
				RalnevexBaseGlobal.getContext().unregisterReceiver(SystemInfo.getInstance().batteryActionReceiver);
			} catch (Exception e) { 
				e.printStackTrace();
			}
			bBatteryRecieverRegisted = false;
		}
		// The lock is released only while held, then cleared so the next registerReceiver can
		// acquire a fresh one.
		if (RalnevexBaseGlobal.isWakeLock() && wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}

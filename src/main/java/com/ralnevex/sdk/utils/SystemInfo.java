/*
 * Collects device and app facts for the native side as JSON strings and pushes battery changes to
 * it. The one lazily created instance needs setContext before gatherInfo or the network check can
 * do anything. gatherInfo fills the static fields once, and getAllStaticInfo calls it before
 * serializing them. batteryActionReceiver stores each new level and sends it through NativeOut,
 * and getRealTimeDynamicInfo reports that stored level together with the live network state. The
 * channel and pay-mock values come from the U8SDK parameters, not from the context.
 */
package com.ralnevex.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.ralnevex.sdk.nativeio.MapTool;
import com.ralnevex.sdk.nativeio.NativeOut;
import com.u8.sdk.DeviceUtils;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and app facts for the native side, and the battery level kept by batteryActionReceiver.
 */
public class SystemInfo {
	private static SystemInfo instance = null;
	private static String TAG = SystemInfo.class.getSimpleName();

	private Context context = null;

	private boolean gathered = false;
	private String packageName = "";
	private String versionName = "";
	private int versionCode = 0;
	private String channel = "";
	private String deviceModel = "";
	private String osVersion = "";
	private String mac = "";
	private String localIp = "";

	// -1 until the first ACTION_BATTERY_CHANGED arrives
	private int batteryLevel = -1;

	/**
	 * Receives nothing until it is registered with a filter for ACTION_BATTERY_CHANGED; the action
	 * check ignores any other broadcast.
	 */
	public BroadcastReceiver batteryActionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// EXTRA_LEVEL is read without EXTRA_SCALE, so this is the raw level, or -1 when
				// the extra is absent.
				batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				Log.d(TAG, "battery level " + batteryLevel);
				try {
					MapTool out = new MapTool();
					out.setCmd(NativeOut.nativeOutProtocol.battery_changed_ret);
					out.set("level", batteryLevel);
					NativeOut.onCallNativeFunction(out.getJsonstr());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private SystemInfo() {

	}

	public static SystemInfo getInstance() {
		if (instance == null) {
			instance = new SystemInfo();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Reads the static facts; only the first call with a context reads them.
	 */
	public void gatherInfo() {
		// Without a context this returns and leaves gathered false, so a call made after
		// setContext still fills the fields.
		if (gathered || context == null) {
			return;
		}
		packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// If the package lookup fails, versionName stays empty and versionCode stays 0; the
			// remaining fields are still read.
			versionName = notNull(info.versionName);
			versionCode = info.versionCode;
		} catch (Exception e) {
			Log.e(TAG, "package info: " + e);
		}
		channel = notNull(getChannel());
		deviceModel = notNull(Build.MODEL);
		osVersion = notNull(Build.VERSION.RELEASE);
		try {
			mac = notNull(DeviceUtils.getMac(context));
		} catch (Exception e) {
			Log.e(TAG, "mac: " + e);
		}
		localIp = notNull(Utils.getLocalIpAddress());
		// Set only at the end, and no field is read again afterwards, so values that change later
		// are not picked up.
		gathered = true;
	}

	/**
	 * The static facts as one JSON object: packageName, versionName, versionCode, channel,
	 * deviceModel, osVersion, mac, localIp.
	 */
	public String getAllStaticInfo() {
		gatherInfo();
		JSONObject json = new JSONObject();
		try {
			json.put("packageName", packageName);
			json.put("versionName", versionName);
			json.put("versionCode", versionCode);
			json.put("channel", channel);
			json.put("deviceModel", deviceModel);
			json.put("osVersion", osVersion);
			json.put("mac", mac);
			json.put("localIp", localIp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The current state as one JSON object: battery (last level, -1 when unknown),
	 * networkAvailable, wifi.
	 */
	public String getRealTimeDynamicInfo() {
		boolean networkAvailable = false;
		boolean wifi = false;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing service or no active network leaves both flags false.
			NetworkInfo activeNetInfo = connectivityManager == null ? null
					: connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				networkAvailable = true;
				// wifi is true only when the device is connected and the active network is Wi-Fi;
				// mobile data gives networkAvailable true and wifi false.
				wifi = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("battery", batteryLevel);
			json.put("networkAvailable", networkAvailable);
			json.put("wifi", wifi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The RALNEVEX_CHANNEL setting, the same one RalnevexSDK reads.
	 */
	public String getChannel() {
		return getSetting("RALNEVEX_CHANNEL");
	}

	/**
	 * The RALNEVEX_PAY_MOCK setting; false when missing.
	 */
	public boolean isPayMock() {
		// parseBoolean returns true only for "true" in any letter case, so null or any other value
		// means false.
		return Boolean.parseBoolean(getSetting("RALNEVEX_PAY_MOCK"));
	}

	public String getNetIp() {
		return Utils.GetNetIp();
	}

	private String getSetting(String key) {
		SDKParams params = U8SDK.getInstance().getSDKParams();
		// Returns null while U8SDK has no parameters; gatherInfo's notNull then turns a null
		// channel into "".
		if (params == null) {
			return null;
		}
		return params.getString(key);
	}

	private static String notNull(String value) {
		return value == null ? "" : value;
	}
}

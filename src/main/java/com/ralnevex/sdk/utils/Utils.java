/*
 * Static helpers used across the SDK. They fetch the public and local IP addresses, pass role data
 * from UserInfo to the U8 user plugin, shorten the device model, decide whether a downloaded APK
 * should be installed, parse JSON text, and save a screenshot. The helpers share no state apart
 * from the log tag. Most report failure by logging and returning an empty string or null rather
 * than throwing.
 */
package com.ralnevex.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Utils {
	private static String TAG = Utils.class.getSimpleName();

	/**
	 * Asks a public lookup service for the device's external IP. It runs on the calling thread and
	 * blocks until the whole response is read. It returns an empty string on a non-200 response,
	 * on a code other than "0", or on any exception.
	 */
	public static String GetNetIp() {

		String IP = "";

		try {

			String address = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";

			URL url = new URL(address);

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			connection.setUseCaches(false);

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				InputStream in = connection.getInputStream();

				// 将流转化为字符串

				BufferedReader reader = new BufferedReader(new InputStreamReader(in));

				StringBuilder sb = new StringBuilder();

				String line = null;

				while ((line = reader.readLine()) != null) {

					// The lines are joined with newlines so that the whole body becomes one string
					// for the JSON parser.
					sb.append(line + "\n");

				}

				reader.close();

				String result = sb.toString();

				JSONObject jsonObject = new JSONObject(result);

				JSONObject data = null;

				// Only the string "0" counts as success. If code is missing, getString throws, and
				// the outer catch turns that into an empty result.
				if (jsonObject.getString("code").equals("0")) {

					data = jsonObject.getJSONObject("data");

					IP = data.getString("ip");

					Log.e("提示", "您的IP地址是：" + IP);

				} else {

					IP = "";

					Log.e("提示", "IP接口异常，无法获取IP地址！");

				}

			} else {

				IP = "";

				Log.e("提示", "网络连接异常，无法获取IP地址！");

			}

		}

		catch (Exception e) {

			IP = "";

			Log.e("提示", "获取IP地址时出现异常，异常信息是：" + e.toString());

		}

		return IP;

	}

	/**
	 * Copies role fields from UserInfo into a UserExtraData and submits it to the U8 user plugin.
	 * dataType is passed through unchanged.
	 */
	public static void SubmitExtraData(final int dataType) {
		final UserExtraData data = new UserExtraData();

		UserInfo info = UserInfo.getInstance();

		data.setDataType(dataType);
		// Role id and level are sent as decimal strings, for example level 12 becomes "12". Fields
		// that were never set go out as 0 or null.
		data.setRoleID("" + info.getRoleId());
		data.setRoleName(info.getRoleName());
		data.setRoleLevel("" + info.getLevel());
		data.setServerID(info.getServerId());
		data.setServerName("unknown");
		data.setMoneyNum(info.getMoneyNum());
		// Creation time and level-up time are both set to the current time in whole seconds, for
		// example 5500 ms becomes 5.
		data.setRoleCreateTime(System.currentTimeMillis() / 1000);
		data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
		// runOnMainThread makes submitExtraData run on the main thread whichever thread calls this
		// helper.
		U8SDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				U8User.getInstance().submitExtraData(data);
			}
		});
	}

	/**
	 * 获取设备型号
	 * 
	 * @return 设备型号，最多8个字符
	 */
	public static String getDeviceName() {
		String deviceModel = Build.MODEL;
		// Models longer than 8 characters are cut to their first 8, so a 10-character model keeps
		// characters 0 to 7.
		if (deviceModel.length() > 8)
			deviceModel = deviceModel.substring(0, 8);
		return deviceModel;
	}

	/**
	 * Walks every interface and address in enumeration order and returns the first one that is not
	 * loopback, which may be IPv4 or IPv6. It returns null when there is none or when enumeration
	 * fails.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements();) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	/**
	 * Starts installation only for a build of this same package whose contents differ from the
	 * installed one. Other builds are deleted, and an unreadable archive is only logged.
	 */
	public static void installAPK(Context context, String apkPath) {

		Log.d(TAG, "APKTOINSTALL pkg: ===installAPK == " + apkPath);
		PackageManager pm = context.getPackageManager(); // 得到pm对象
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info == null) {
			Log.d(TAG, "APKTOINSTALL pkg: === packageInfo is null");
			return;
		}

		Log.d(TAG, "APKTOINSTALL pkg: " + info.packageName);
		Log.d(TAG, "APKTOINSTALL ver: " + info.versionCode);

		String packageName_new = info.packageName;
		String packageName = context.getPackageName();
		ApplicationInfo appInfo;
		try {
			if (packageName_new.equals(packageName)) {
				appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
				String oldApkPath = appInfo.sourceDir;
				Log.d(TAG, "oldApkPath: " + oldApkPath);

				String oldAPKMD5 = AndroidFileOperation.getFileMD5(new File(oldApkPath));
				String newAPKMD5 = AndroidFileOperation.getFileMD5(new File(apkPath));
				// Equal MD5 digests mean the download matches the installed APK, so it is deleted.
				// An empty digest for the new file falls through to the install branch.
				if (Validator.isValidString(newAPKMD5) && oldAPKMD5.equalsIgnoreCase(newAPKMD5)) {
					Log.d(TAG, "oldApkPath is equal with newAPK, del newAPK file...");
					BufDir.DelFile(apkPath);
				} else {
					Log.d(TAG, "install new apk....");
					// ACTION_VIEW with the package-archive MIME type hands the file to the system
					// installer.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(new File(apkPath)),
							"application/vnd.android.package-archive");
					context.startActivity(i);
				}
			} else {
				Log.d(TAG, "NEWAPK verison is smaller, del newAPK file...");
				// Reached whenever the archive's package name differs from this app's.
				BufDir.DelFile(apkPath);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Trims surrounding whitespace and reads one value. It returns null when the text is not JSON
	 * or the first value is not an object, such as an array, so callers must check for null.
	 */
	public static JSONObject parseJson(String jsonStr) {
		JSONObject obj = null;
		JSONTokener jsonParser = new JSONTokener(jsonStr.trim());
		try {
			obj = (JSONObject) jsonParser.nextValue();
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Captures the current activity's root view from its drawing cache and writes it as a PNG
	 * named after the current millisecond. It returns that path, or null if the cache is empty or
	 * the write fails.
	 */
	public static String screenShot() {
		Bitmap.createBitmap(
				RalnevexBaseGlobal.getActivity().getWindow().getDecorView().getRootView().getWidth(),
				RalnevexBaseGlobal.getActivity().getWindow().getDecorView().getRootView().getHeight(),
				Bitmap.Config.ARGB_8888);
		View view = RalnevexBaseGlobal.getActivity().getWindow().getDecorView().getRootView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b = view.getDrawingCache();
		if (b == null) {
			return null;
		}
		FileOutputStream fos = null;
		File sdCardDir = new File(Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "ralnevex_cache" + File.separator + "screen_shot");
		if (!sdCardDir.exists()) {
			// mkdirs also creates the parent ralnevex_cache directory if it is missing.
			sdCardDir.mkdirs();
		}
		String path = sdCardDir.getPath() + File.separator + (System.currentTimeMillis()) + ".png";
		try {
			fos = new FileOutputStream(path);
			if (null != fos) {
				// PNG is lossless, so the quality value 90 is ignored.
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			Log.d("Exception:FileNotFoundException", e + "");
			e.printStackTrace();
			path = null;
		} catch (IOException e) {
			Log.d("IOException:IOException", e + "");
			path = null;
			e.printStackTrace();
		}
		return path;
	}
}

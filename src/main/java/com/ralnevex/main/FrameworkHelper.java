/*
 * Gives static entry points, mostly for the native game code, that share one stored Context: file
 * access, device info, vibration, screenshots, avatar downloads, location and APK install. init
 * must run first, because it stores the Context and the file and system-info singletons that the
 * other methods use. Foreground state is a timestamp that the activity sets on resume and clears
 * on pause. Two native methods carry calls back into the engine.
 */
package com.ralnevex.main;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.ralnevex.sdk.api.RalnevexBaseSDK;
import com.ralnevex.sdk.system.Location;
import com.ralnevex.sdk.utils.AndroidFileOperation;
import com.ralnevex.sdk.utils.PicUriUtil;
import com.ralnevex.sdk.utils.SystemInfo;
import com.ralnevex.sdk.utils.Utils;
import com.ralnevex.sdk.utils.Validator;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FrameworkHelper  {
	private static  AndroidFileOperation sFileOperator = null;
	private static  SystemInfo sSystemInfo = null;
	private static String TAG = FrameworkHelper.class.getSimpleName();

	/**
	 * Holds the activity passed to init. The methods that post to the UI or GL thread cast it to
	 * Cocos2dxActivity.
	 */
	private static Context context = null;
	
	public static Context getContext() {
		return context;
	}

	public static void init(Context context) {
		FrameworkHelper.context = context;
		sFileOperator = AndroidFileOperation.getInstance();

		sFileOperator.setContext(context);

		sSystemInfo = SystemInfo.getInstance();
	}

	/**
	 * Reports foreground only once more than 2000 ms have passed since the last resume. A resume
	 * at 10000 gives false up to 12000 and true from 12001.
	 */
	public static boolean isForeGround() {
		
		if(context == null){
			return false;
		}
		if(mInitTime == 0){
			return false;
		}
		
		long currentTime = System.currentTimeMillis();
				
		if((currentTime-mInitTime)>2000 ){
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * Zero means paused or never resumed. Otherwise it holds the resume time in milliseconds.
	 */
	public static long mInitTime = 0;
	public static void setIsForeGround(boolean isForeGround ){
			if(isForeGround){
				mInitTime = System.currentTimeMillis();
			}else{
				mInitTime = 0;
			}
	}
	static public String getChannel(){
		return SystemInfo.getInstance().getChannel();
	}
	
	public static native void onNetworkStateChange(boolean status,boolean wifi);

	static public String getWritablePath(boolean needDownload) {
		return sFileOperator.getWritablePath(needDownload);
	}

	static public String readFromResource(String pszPath) {

		String content = sFileOperator.readFileFromAssets(pszPath);
		// Content that the validator rejects is replaced by an empty string.
		if (!Validator.isValidString(content)) {
			content = "";
		}

		return content;
	}

	static public boolean createDir(String path) {
		return sFileOperator.createDir(path);
	}
	static public boolean deleteFile(String path) {
		return sFileOperator.deleteAFile(path);
	}

	static public String getAllStaticInfo() {
		Log.d(TAG, "getAllStaticInfo in FrameworkHelper.java");
		return sSystemInfo.getAllStaticInfo();
	}

	static public String getRealTimeDynamicInfo() {
		return sSystemInfo.getRealTimeDynamicInfo();
	}

	public static void nativeCallJS(String id, String js) {
		Log.i("FrameworkHelper", "nativeCallJS:id=" + id + ",js="+js);
	}

	// 震动
	public static void vibrate(String str_pattern, int repeat) {
		// Splits on single spaces, so "0 200 100 200" gives four durations. A non-numeric token
		// throws NumberFormatException before any vibration. repeat is the index to loop from, or
		// -1 to play once.
		String[] str_patterns = str_pattern.split(" ");
		long[] pattern = new long[str_patterns.length];
		for (int i = 0; i < str_patterns.length; i++) {
			pattern[i] = Long.parseLong(str_patterns[i]);
		}
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, repeat);
	}

	// 执行java方法
	public static void callJavaFunction(final String data) {

		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				RalnevexBaseSDK.callJavaFunction(data);
			}
		});
	}

	// 调用原生方法
	static public native void callNativeFunction(String data);

	/**
	 * Posts the screenshot to the UI thread and returns null at once, so the caller gets no result
	 * from this method.
	 */
	public static String screenShot() {
		((Cocos2dxActivity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Utils.screenShot();
			}
		});
		return null;
	}
	/*
	 * 下载头像
	 */
	public static void downloadAvatar(final String url,final String imageName){
		((Cocos2dxActivity) context).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				PicUriUtil.downloadByAliServer(url, imageName);
			}
		});
	}
	
	public static String getLocalCityName(){
		return Location.getInstance().getCNBylocation(context);
		
	}
	public static void installAPK(String pszSoftName){
		Utils.installAPK(context, pszSoftName);
	}
}

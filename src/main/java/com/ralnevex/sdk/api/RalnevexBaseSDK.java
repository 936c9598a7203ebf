/*
 * Static entry points that a host app calls to set up the SDK and to forward lifecycle events,
 * activity results and commands to it. init must come first: it stores the context and listener in
 * RalnevexBaseGlobal and prepares the buffer directory and system info. onResume registers the
 * system receiver and onPause unregisters it, so the two calls work as a pair. Picked or cropped
 * image results are routed to PicUriUtil.
 */
package com.ralnevex.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnevex.sdk.listener.NativeOutListener;
import com.ralnevex.sdk.nativeio.NativeIn;
import com.ralnevex.sdk.system.SystemServiceManager;
import com.ralnevex.sdk.utils.BufDir;
import com.ralnevex.sdk.utils.PicUriUtil;
import com.ralnevex.sdk.utils.SystemInfo;

public class RalnevexBaseSDK {

    private static String TAG = RalnevexBaseSDK.class.getSimpleName();

    public static void init(Context context, NativeOutListener listener) {
        Log.d(TAG, "RalnevexSDK init ...");

        RalnevexBaseGlobal.setContext(context);
        BufDir.init(context);
        SystemInfo.getInstance().setContext(context);
        SystemInfo.getInstance().gatherInfo();

        RalnevexBaseGlobal.setNativeOutListener(listener);
    }

    public static void onApplicationCreate() {
    }

    public static void onCreate() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void onPause() {
        SystemServiceManager.getInstance().unregisterReceiver();
    }

    public static void onResume() {
        SystemServiceManager.getInstance().registerReceiver();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Canceled or failed results are logged and dropped, so no crop or upload starts.
        if (resultCode != Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult Error, resultCode is " + resultCode);
            return;
        }

        // a picked image is cropped before uploading
        if (requestCode == PicUriUtil.REQUEST_PICK
                || requestCode == PicUriUtil.REQUEST_PICK_HOST) {
            // A pick result carries the image's URI in getData(), and the request code is passed
            // along to tell the plain pick from the host pick.
            PicUriUtil.cutImage(intent.getData(), requestCode);
        } else if (requestCode == PicUriUtil.REQUEST_CROP) {
            PicUriUtil.upload(intent);
        } else if (requestCode == PicUriUtil.REQUEST_CROP_HOST) {
            PicUriUtil.uploadHost(intent);
        }
    }

    public static void callJavaFunction(String cmd) {
        NativeIn.onCallJavaFunction(cmd);
    }

    public static void setRegisterBattery(boolean isRegisterBattery) {
        RalnevexBaseGlobal.setRegisterBattery(isRegisterBattery);
    }

    public static void setWakeLock(boolean isWakeLock) {
        RalnevexBaseGlobal.setWakeLock(isWakeLock);
    }

    public static void setActivity(Activity activity) {
        RalnevexBaseGlobal.setActivity(activity);
    }

}

/*
 * Static helpers that read device facts through Android build info and system services: the model
 * name cut to eight characters, the Wi-Fi MAC, the telephony device id, and the display density
 * that the pay screen uses to scale button margins.
 */
package com.u8.sdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {


    /**
     * Keeps at most the first eight characters of Build.MODEL, so a model "ABCDEFGHIJ" becomes
     * "ABCDEFGH" and shorter names come back whole.
     */
    public static String getModelName() {
        String device = Build.MODEL;
        if(device.length() > 8){
            device = device.substring(0,8);
        }
        return device;
    }

    /**
     * 获取MAC
     */
    public static String getMac(Context ctx) {
        // Stays the empty string when the Wi-Fi service is not available.
        String mac = "";
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mac = wifiInfo.getMacAddress();
        }
        return mac;
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getDeviceId(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyMgr.getDeviceId();
    }

    public static float getDensity(Context ctx) {
        return ctx.getApplicationContext().getResources().getDisplayMetrics().density;
    }
}

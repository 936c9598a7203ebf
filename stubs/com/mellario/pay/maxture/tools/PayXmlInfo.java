// Stand-in for the SMS pay framework's PayXmlInfo: the pay-point table, read once from the class path
// file /paypoints.properties (shipped from src/main/resources).
package com.mellario.pay.maxture.tools;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public final class PayXmlInfo {

	private static final String TAG = "PayXmlInfo";
	private static final String FILE = "/paypoints.properties";

	private static Properties info = null;

	private PayXmlInfo() {
	}

	private static synchronized String get(String key) {
		if (info == null) {
			info = new Properties();
			InputStream in = PayXmlInfo.class.getResourceAsStream(FILE);
			if (in == null) {
				Log.w(TAG, FILE + " not found");
			} else {
				try {
					info.load(new InputStreamReader(in, "UTF-8"));
				} catch (IOException e) {
					Log.w(TAG, "cannot read " + FILE, e);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						Log.w(TAG, "close " + FILE, e);
					}
				}
			}
		}
		return info.getProperty(key);
	}

	public static String getUniPayCode(String point) {
		return get("point." + point + ".payCode");
	}

	public static String getUniPropName(String point) {
		return get("point." + point + ".propName");
	}

	public static String getStrCompay() {
		return get("company");
	}

	public static String getUniAppId() {
		return get("uni.appId");
	}

	public static String getUniCpId() {
		return get("uni.cpId");
	}

	public static String getUniChannelId() {
		return get("uni.channelId");
	}

	public static String getUniAppName() {
		return get("uni.appName");
	}

	public static String getSkyAppId() {
		return get("sky.appId");
	}
}

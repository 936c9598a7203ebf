package com.ralnevex.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The SDK's buffer folder "ralnevex_cache" on external storage (Utils.screenShot writes under it).
 */
public class BufDir {
	private static String TAG = BufDir.class.getSimpleName();

	private static final String BUF_DIR_NAME = "ralnevex_cache";

	/**
	 * context is not read; the folder sits at the root of external storage and a failed create is
	 * only logged.
	 */
	public static void init(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory().getPath()
				+ File.separator + BUF_DIR_NAME);
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "cannot create " + dir.getPath());
		}
	}

	/**
	 * Deletes the file at path; false when it is missing or cannot be deleted.
	 */
	public static boolean DelFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		// A non-empty folder is not deleted and gives false.
		boolean deleted = file.delete();
		Log.d(TAG, "DelFile " + path + " : " + deleted);
		return deleted;
	}
}

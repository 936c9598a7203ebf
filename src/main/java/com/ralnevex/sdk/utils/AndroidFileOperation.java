package com.ralnevex.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers for the native side; setContext must be called before use.
 */
public class AndroidFileOperation {
	private static AndroidFileOperation instance = null;
	private static String TAG = AndroidFileOperation.class.getSimpleName();

	private Context context = null;

	private AndroidFileOperation() {

	}

	public static AndroidFileOperation getInstance() {
		if (instance == null) {
			instance = new AndroidFileOperation();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * A folder path ending in "/": the download folder on external storage when needDownload is
	 * true, else the app's files folder. The folder is created when missing.
	 */
	public String getWritablePath(boolean needDownload) {
		File dir;
		if (needDownload) {
			// External storage may be missing or read-only; that shows up only as the log below.
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		} else {
			dir = context.getFilesDir();
		}
		// A failed mkdirs is only logged; the path is still returned and writes into it then fail.
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "cannot create " + dir.getPath());
		}
		String path = dir.getAbsolutePath();
		// getAbsolutePath has no trailing separator, so this lets callers append a file name
		// directly.
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		return path;
	}

	/**
	 * The UTF-8 text of an asset file, null when it cannot be read.
	 */
	public String readFileFromAssets(String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The whole file is held in memory.
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "readFileFromAssets " + path + " failed: " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Makes the folder and its parents; true when the folder exists afterwards.
	 */
	public boolean createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; isDirectory decides, so a folder made meanwhile
			// elsewhere still counts.
			dir.mkdirs();
		}
		// False also when path exists as a plain file.
		return dir.isDirectory();
	}

	/**
	 * Deletes the file; false when it is missing or cannot be deleted.
	 */
	public boolean deleteAFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		// A non-empty folder is not deleted and gives false.
		return file.delete();
	}

	/**
	 * MD5 of the file's content in lower-case hex, null when it cannot be read.
	 */
	public static String getFileMD5(File file) {
		// Folders and missing files give null without a log line.
		if (file == null || !file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Two hex digits per byte, so 32 characters for MD5's 16 bytes.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			Log.e(TAG, "getFileMD5 " + file.getPath() + " failed: " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

/*
 * Moves a new avatar image through three steps and also downloads avatars. openGalaxy or
 * openGalaxyHost starts a gallery pick, cutImage turns the pick result into a crop request, and
 * upload or uploadHost posts the cropped bitmap Base64-encoded. Each step ends by sending a JSON
 * success or failure command to the native side through sendCmd or NativeOut. The host path keeps
 * its target role and user in static fields between the pick and the upload, so a second host pick
 * made before the upload replaces them.
 */
package com.ralnevex.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.http.HttpRequest;
import com.ralnevex.sdk.listener.HttpRequestListener;
import com.ralnevex.sdk.nativeio.MapTool;
import com.ralnevex.sdk.nativeio.NativeOut;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Avatar flow: pick an image (100 own, 101 for a target), crop it (103 own, 102 target; the
 * results come back through RalnevexBaseSDK.onActivityResult), upload it; and avatar download.
 */
public class PicUriUtil {
	private static String TAG = PicUriUtil.class.getSimpleName();

	public static final int REQUEST_PICK = 100;
	public static final int REQUEST_PICK_HOST = 101;
	public static final int REQUEST_CROP_HOST = 102;
	public static final int REQUEST_CROP = 103;

	/**
	 * Width and height in pixels that the crop activity is asked to return.
	 */
	private static final int CROP_SIZE = 150;

	// the role and user whose avatar is set by openGalaxyHost
	private static int targetRoleId = 0;
	private static int targetUserId = 0;

	public static void openGalaxy() {
		pick(REQUEST_PICK);
	}

	public static void openGalaxyHost(int targetRoleId, int targetUserId) {
		PicUriUtil.targetRoleId = targetRoleId;
		PicUriUtil.targetUserId = targetUserId;
		pick(REQUEST_PICK_HOST);
	}

	private static void pick(int requestCode) {
		Activity activity = RalnevexBaseGlobal.getActivity();
		// Without a current activity there is nothing to start the picker from, so the request is
		// dropped with only a log line, and no command reaches the native side.
		if (activity == null) {
			Log.e(TAG, "no activity to pick an image");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Crops the picked image to a square; requestCode is the pick's request (100 or 101).
	 */
	public static void cutImage(Uri uri, int requestCode) {
		int cropRequestCode;
		// The pick code decides the crop code, so each crop result reaches the matching upload:
		// 100 becomes 103, and 101 becomes 102. Any other code stops here.
		if (requestCode == REQUEST_PICK) {
			cropRequestCode = REQUEST_CROP;
		} else if (requestCode == REQUEST_PICK_HOST) {
			cropRequestCode = REQUEST_CROP_HOST;
		} else {
			Log.e(TAG, "cutImage: unknown request " + requestCode);
			return;
		}
		Activity activity = RalnevexBaseGlobal.getActivity();
		if (activity == null) {
			Log.e(TAG, "no activity to crop an image");
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Asks for a 1:1 aspect, a 150 by 150 output, and the bitmap returned inside the result
		// intent rather than written to a file.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, cropRequestCode);
	}

	/**
	 * Uploads the cropped image as the own role's avatar.
	 */
	public static void upload(Intent intent) {
		UserInfo info = UserInfo.getInstance();
		// Takes the current user's ids from UserInfo at upload time, not at pick time.
		uploadImage(intent, info.getRoleId(), info.getUserId(),
				NativeOut.nativeOutProtocol.set_user_avatar_success_ret,
				NativeOut.nativeOutProtocol.set_user_avatar_failed_ret);
	}

	/**
	 * Uploads the cropped image as the avatar of the target kept by openGalaxyHost.
	 */
	public static void uploadHost(Intent intent) {
		uploadImage(intent, targetRoleId, targetUserId,
				NativeOut.nativeOutProtocol.set_user_avatar_success_host_ret,
				NativeOut.nativeOutProtocol.set_user_avatar_failed_host_ret);
	}

	private static void uploadImage(Intent intent, int roleId, int userId,
			final NativeOut.nativeOutProtocol successCmd,
			final NativeOut.nativeOutProtocol failedCmd) {
		try {
			Bundle extras = intent == null ? null : intent.getExtras();
			// The crop result carries the bitmap under the extra "data" because return-data was
			// requested; a missing intent, bundle or bitmap reports failure at once.
			Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
			if (bitmap == null) {
				Log.e(TAG, "no cropped image");
				sendCmd(failedCmd);
				return;
			}

			String image = StringUtils.base64String(BitmapUtil.bmpToByteArray(bitmap, false));

			Bundle b = new Bundle();
			b.putString("roleId", String.valueOf(roleId));
			b.putString("userId", String.valueOf(userId));
			b.putString("image", image);
			HttpRequest.post(Constant.HTTP_REQUEST_AVATAR_UPLOAD, b, new HttpRequestListener() {

				@Override
				public void onSuccess(String response) {
					Log.d(TAG, "upload response = " + response);
					JSONObject json = Utils.parseJson(response);
					// Success needs a parseable JSON answer whose state is 1; any other state, or
					// a body that cannot be parsed, counts as failure.
					if (json != null && json.optInt("state") == 1) {
						sendCmd(successCmd);
					} else {
						sendCmd(failedCmd);
					}
				}

				@Override
				public void onMalformedURLException(MalformedURLException e) {
					sendCmd(failedCmd);
				}

				@Override
				public void onException(Exception e) {
					sendCmd(failedCmd);
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException e) {
					sendCmd(failedCmd);
				}
			});
		} catch (Exception e) {
			// Exceptions thrown while building or sending the request land here, so the native
			// side still receives the failure command.
			Log.e(TAG, "upload failed: " + e);
			sendCmd(failedCmd);
		}
	}

	/**
	 * Downloads the avatar of roleId on a worker thread and saves it as fileName in the download
	 * folder.
	 */
	public static void downloadByAliServer(final String roleId, final String fileName) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The role id is appended to the avatar path; for example, role 42 requests
					// .../avatar/42.
					URL url = new URL(Constant.HTTP_REQUEST_AVATAR_DOWNLOAD + roleId);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setUseCaches(false);
					// Any code other than 200 is treated as failure, and the body is not read.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						Log.e(TAG, "download avatar " + roleId + " answered " + conn.getResponseCode());
						sendCmd(NativeOut.nativeOutProtocol.download_avatar_failed_ret);
						return;
					}

					InputStream in = conn.getInputStream();
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						data.write(buffer, 0, len);
					}
					in.close();

					// The file goes into the external download folder, which getWritablePath
					// creates when it is missing; an existing file with the same name is
					// overwritten.
					File file = new File(AndroidFileOperation.getInstance().getWritablePath(true)
							+ fileName);
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data.toByteArray());
						out.flush();
					} finally {
						out.close();
					}

					MapTool map = new MapTool();
					map.setCmd(NativeOut.nativeOutProtocol.download_avatar_success_ret);
					map.set("path", file.getPath());
					// The success command carries the saved file's path under the key "path".
					NativeOut.onCallNativeFunction(map.getJsonstr());
				} catch (Exception e) {
					Log.e(TAG, "download avatar " + roleId + " failed: " + e);
					sendCmd(NativeOut.nativeOutProtocol.download_avatar_failed_ret);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Sends a command with no other fields; if building it throws a JSONException, the stack trace
	 * is printed and the command is dropped.
	 */
	private static void sendCmd(NativeOut.nativeOutProtocol cmd) {
		try {
			MapTool out = new MapTool();
			out.setCmd(cmd);
			NativeOut.onCallNativeFunction(out.getJsonstr());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

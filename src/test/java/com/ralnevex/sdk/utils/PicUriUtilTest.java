/*
 * These tests drive the avatar flow through native commands. A command makes GameActivity start a
 * picker for a result. answer() replies with a content Uri, and the activity then starts a crop
 * request that carries the same Uri and return-data. Answering the crop with a bitmap leads to an
 * upload to the server's /avatar/upload path and a message to native. The request codes returned
 * by answer() show which path ran: 100 and 103 for the player's own avatar, 101 and 102 for a host
 * setting another role's avatar.
 */
package com.ralnevex.sdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;

import com.ralnevex.main.FrameworkHelper;
import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.server.GameServer;
import com.ralnevex.start.ShadowFrameworkHelper;
import com.ralnevex.test.Game;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PicUriUtilTest {
	private GameActivity game;

	@Before
	public void start() {
		// Game.start clears the singletons, received messages and server state, so every test
		// begins from a fresh GameActivity.
		game = Game.start().get();
		// Sets roleId 77 before each test; the own-avatar test expects this value as the uploaded
		// roleId.
		Game.command("{\"cmd\":\"initUserInfo\",\"params\":\"{\\\"roleId\\\":77}\"}");
	}

	/**
	 * Takes the pending activity-for-result off the shadow queue, delivers the result, and idles
	 * the main looper so posted handlers run. It returns the request code the activity used; with
	 * nothing pending, started is null and the call throws.
	 */
	private int answer(int result, Intent data) {
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		shadowOf(game).receiveResult(started.intent, result, data);
		Game.idle();
		return started.requestCode;
	}

	/**
	 * Returns what a crop activity gives back with return-data set: a 150x150 all-red bitmap under
	 * the "data" extra.
	 */
	private Intent cropped() {
		Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return new Intent().putExtra("data", bitmap);
	}

	/**
	 * Runs one full upload. pick and crop are the expected request codes, and ret is the native
	 * message awaited before the server's last upload parameters are read.
	 */
	private Map<String, String> upload(String cmd, int pick, int crop, String ret) throws Exception {
		Game.command(cmd);
		Uri uri = Uri.parse("content://media/external/images/media/5");
		assertEquals(pick, answer(Activity.RESULT_OK, new Intent().setData(uri)));
		// Peeks rather than takes, so the crop request stays queued for the answer() call below.
		Intent cut = shadowOf(game).peekNextStartedActivityForResult().intent;
		assertEquals(uri, cut.getData());
		assertTrue(cut.getBooleanExtra("return-data", false));
		assertEquals(crop, answer(Activity.RESULT_OK, cropped()));
		// Awaiting the success message first makes sure the upload has reached the server before
		// lastRequest is read.
		Game.await(ret);
		return Game.server.lastRequest("/avatar/upload");
	}

	@Test
	public void setUserAvatarUploadsTheCroppedImageForTheOwnRole() throws Exception {
		Map<String, String> sent = upload("{\"cmd\":\"setUserAvatar\"}", 100, 103, "set_user_avatar_success_ret");
		assertEquals("77", sent.get("roleId"));
		// The image parameter is Base64 with DEFAULT flags. Decoding it and checking width 150 and
		// pixel (7,7) red shows that the cropped bitmap itself was sent.
		byte[] image = Base64.decode(sent.get("image"), 0);
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		assertEquals(150, bitmap.getWidth());
		assertEquals(Color.RED, bitmap.getPixel(7, 7));
	}

	@Test
	public void setHostUserAvatarUploadsForTheTarget() throws Exception {
		// In the host variant, targetRoleId and targetUserId come through as the upload's roleId
		// and userId.
		Map<String, String> sent = upload("{\"cmd\":\"setHostUserAvatar\",\"targetRoleId\":\"12\",\"targetUserId\":\"34\"}",
				101, 102, "set_user_avatar_success_host_ret");
		assertEquals("12", sent.get("roleId"));
		assertEquals("34", sent.get("userId"));
	}

	@Test
	public void downloadAvatarSavesTheRolesAvatar() throws Exception {
		// Uploads an avatar for role 55 first so the server has one to return, and keeps its bytes
		// for comparison.
		byte[] image = Base64.decode(upload("{\"cmd\":\"setHostUserAvatar\",\"targetRoleId\":\"55\",\"targetUserId\":\"1\"}",
				101, 102, "set_user_avatar_success_host_ret").get("image"), 0);
		Game.command("{\"cmd\":\"downloadAvatar\",\"roleId\":\"55\",\"fileName\":\"a.png\"}");
		String path = Game.await("download_avatar_success_ret").getString("path");
		// The file is saved under the writable path plus the given fileName, and its bytes equal
		// the uploaded image.
		assertEquals(AndroidFileOperation.getInstance().getWritablePath(true) + "a.png", path);
		assertArrayEquals(image, Files.readAllBytes(new File(path).toPath()));

		FrameworkHelper.downloadAvatar("55", "b.png");
		assertTrue(Game.await("download_avatar_success_ret").getString("path").endsWith("/b.png"));
		// Role 404 has no avatar uploaded, so native gets the failure message and no c.png is
		// written next to a.png.
		FrameworkHelper.downloadAvatar("404", "c.png");
		Game.await("download_avatar_failed_ret");
		assertFalse(new File(path.replace("a.png", "c.png")).exists());
	}

	@Test
	public void cancelledOrFailedStepsSendNothingOrTheFailure() throws Exception {
		// Kept so assertSame can later prove that no new upload request replaced it.
		Map<String, String> before = Game.server.lastRequest("/avatar/upload");
		Game.command("{\"cmd\":\"setUserAvatar\"}");
		// Cancelling the pick starts no crop request.
		answer(Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		Game.command("{\"cmd\":\"setUserAvatar\"}");
		// Picking and then cancelling the crop sends nothing.
		answer(Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
		answer(Activity.RESULT_CANCELED, null);
		Game.command("{\"cmd\":\"setHostUserAvatar\",\"targetRoleId\":\"12\",\"targetUserId\":\"34\"}");
		answer(Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
		// A crop answer without the "data" extra fails the host upload.
		answer(Activity.RESULT_OK, new Intent());
		Game.await("set_user_avatar_failed_host_ret");
		// The awaited host failure has already been removed, so an empty list means the own-avatar
		// attempts sent nothing to native.
		assertTrue(ShadowFrameworkHelper.received.isEmpty());
		assertSame(before, Game.server.lastRequest("/avatar/upload"));

		Game.command("{\"cmd\":\"setUserAvatar\"}");
		answer(Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
		// With the server stopped before the crop is answered, the upload itself fails and the
		// own-avatar failure message follows.
		Game.server.stop();
		try {
			answer(Activity.RESULT_OK, cropped());
			Game.await("set_user_avatar_failed_ret");
		} finally {
			// Restarting in finally leaves Game.server pointing at a running server even when the
			// await fails.
			Game.server = GameServer.start();
		}
	}
}

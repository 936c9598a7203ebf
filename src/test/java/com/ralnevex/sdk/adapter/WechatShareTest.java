/*
 * Sends share commands through Game.command and inspects the intent sent to WeChat. With WeChat
 * installed, text, image and web shares each start one activity in WeChat's package, with the
 * scene picked by isToTimeline. Without WeChat, or with an unreadable file, bad JSON or an unknown
 * type, nothing is started.
 */
package com.ralnevex.sdk.adapter;

import static com.tencent.mm.sdk.openapi.WXIntentKeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.test.Game;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {

	private GameActivity game;

	@Before
	public void setUp() {
		game = Game.start().get();
	}

	/**
	 * Registers a package under WECHAT_PACKAGE so the share code finds WeChat installed.
	 */
	private void installWeChat() {
		PackageInfo info = new PackageInfo();
		info.packageName = WECHAT_PACKAGE;
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	/**
	 * timeline goes into the JSON as written, so callers choose a string or a boolean; params is
	 * escaped to sit inside a JSON string. Returns the extras of the started activity, or null if
	 * none started.
	 */
	private Bundle share(String timeline, String type, String params) {
		Game.command("{\"cmd\":\"share\",\"isToTimeline\":" + timeline + ",\"type\":\"" + type
				+ "\",\"params\":\"" + params.replace("\"", "\\\"") + "\"}");
		Intent sent = shadowOf(game).getNextStartedActivity();
		if (sent == null) {
			return null;
		}
		assertEquals(WECHAT_PACKAGE, sent.getPackage());
		assertEquals(TYPE_SEND_MESSAGE, sent.getIntExtra(EXTRA_REQ_TYPE, 0));
		return sent.getExtras();
	}

	private static void assertSize(int size, byte[] png) {
		Bitmap bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
		// Packs width and height into one number: 30x20 gives 30020 and 100x100 gives 100100.
		assertEquals(size, bmp.getWidth() * 1000 + bmp.getHeight());
	}

	private String image() throws Exception {
		File file = new File(game.getFilesDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(file);
		// The 30x20 image that the image and web shares read back.
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	@Test
	public void shareSendsTextImageAndWebToWeChat() throws Exception {
		installWeChat();
		// The string "true" counts as true, giving scene 1; false gives scene 0.
		Bundle req = share("\"true\"", "text", "{\"content\":\"hi\"}");
		assertEquals(1, req.getInt(EXTRA_REQ_SCENE));
		assertEquals("hi", req.getString(EXTRA_MSG_TEXT));

		String path = image();
		req = share("false", "image", "{\"imgPath\":\"" + path + "\"}");
		assertEquals(0, req.getInt(EXTRA_REQ_SCENE));
		// The image goes out at full size with a 100x100 thumbnail, while the web share below
		// keeps the 30x20 thumb.
		assertSize(30020, req.getByteArray(EXTRA_MSG_IMAGE));
		assertSize(100100, req.getByteArray(EXTRA_MSG_THUMB));

		req = share("true", "web", "{\"url\":\"http://x/\",\"title\":\"T\",\"desc\":\"D\",\"thumbPath\":\"" + path + "\"}");
		assertEquals(1, req.getInt(EXTRA_REQ_SCENE));
		assertEquals("http://x/", req.getString(EXTRA_MSG_URL));
		assertEquals("T", req.getString(EXTRA_MSG_TITLE));
		assertEquals("D", req.getString(EXTRA_MSG_DESCRIPTION));
		assertSize(30020, req.getByteArray(EXTRA_MSG_THUMB));
	}

	@Test
	public void shareSendsNothingWithoutWeChatOrOnBadInput() {
		assertNull(share("true", "text", "{\"content\":\"hi\"}"));
		// This is the only toast in the test; the bad inputs below show none.
		assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());

		installWeChat();
		// Turned off so undecodable image data gives null rather than a placeholder bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		assertNull(share("true", "image", "{\"imgPath\":\"/no/such.png\"}"));
		assertNull(share("true", "web", "{\"url\":\"http://x/\",\"thumbPath\":\"/no/such.png\"}"));
		assertNull(share("true", "text", "not json"));
		assertNull(share("true", "video", "{\"content\":\"hi\"}"));
		assertEquals(1, ShadowToast.shownToastCount());
	}
}

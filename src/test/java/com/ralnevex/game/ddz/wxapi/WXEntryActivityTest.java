/*
 * Feeds WeChat response intents to WXEntryActivity and checks three things: the toast shown, the
 * event sent to native code, and that the activity finishes at once.
 */
package com.ralnevex.game.ddz.wxapi;

import static com.tencent.mm.sdk.openapi.WXIntentKeys.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.ralnevex.test.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Before
	public void setUp() {
		Game.start();
	}

	/**
	 * Every response carries code c0de and state st8; only the type and error code vary. Returns
	 * null when no toast has been shown.
	 */
	private static String answer(int type, int errCode) {
		Intent intent = new Intent().putExtra(EXTRA_RESP_TYPE, type).putExtra(EXTRA_RESP_ERRCODE, errCode)
				.putExtra(EXTRA_RESP_CODE, "c0de").putExtra(EXTRA_RESP_STATE, "st8");
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
		Game.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void shareAnswerReachesNative() throws Exception {
		// Error codes -2, -4 and -3 each give their own toast, and all of them send
		// share_failed_ret.
		assertEquals("分享成功", answer(TYPE_SEND_MESSAGE, 0));
		Game.await("share_success_ret");
		String[][] failures = { { "-2", "分享取消" }, { "-4", "分享被拒绝" }, { "-3", "发送返回" } };
		for (String[] failure : failures) {
			assertEquals(failure[1], answer(TYPE_SEND_MESSAGE, Integer.parseInt(failure[0])));
			Game.await("share_failed_ret");
		}
	}

	@Test
	public void authAnswerIsReadOrToasted() {
		// A successful auth shows no toast and logs the state under onRespGetAuth; -1, neither -2
		// nor -4, gets the generic message.
		assertNull(answer(TYPE_AUTH, 0));
		assertEquals("st8", ShadowLog.getLogsForTag("onRespGetAuth").get(0).msg);
		assertEquals("用户取消！", answer(TYPE_AUTH, -2));
		assertEquals("权限拒绝！", answer(TYPE_AUTH, -4));
		assertEquals("未知错误！！", answer(TYPE_AUTH, -1));
	}
}

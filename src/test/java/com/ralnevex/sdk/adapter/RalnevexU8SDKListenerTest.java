/*
 * Sends login results through U8SDK and the listener, then checks what reaches native code, the
 * stored user id and the toast. A result with uid and token logs the user in. A missing token, or
 * token data that is not JSON, fails and leaves the earlier user id in place.
 */
package com.ralnevex.sdk.adapter;

import static org.junit.Assert.assertEquals;

import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.sdk.utils.UserInfo;
import com.ralnevex.test.Game;
import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RalnevexU8SDKListenerTest {

	@Test
	public void authRules() throws Exception {
		GameActivity game = Game.start().get();
		U8SDK.getInstance().onLoginResult("{\"uid\":\"42\",\"token\":\"t\"}");
		assertEquals("t", Game.await("login_success_ret").getJSONObject("result").getString("token"));
		assertEquals(42, UserInfo.getInstance().getU8UserId());

		U8SDK.getInstance().onLoginResult("{\"uid\":\"43\"}");
		Game.await("login_failed_ret");
		assertEquals("登录失败 : no token in the login result", ShadowToast.getTextOfLatestToast());

		new RalnevexU8SDKListener(game).onAuthResult(new UToken(44, "not json"));
		Game.await("login_failed_ret");
		assertEquals(42, UserInfo.getInstance().getU8UserId());
	}
}

/*
 * Sends JSON commands through Game.command and checks how NativeIn dispatches them. A good command
 * reaches its handler. Each bad one logs one error under NativeIn and leaves native code,
 * activities and later commands untouched.
 */
package com.ralnevex.sdk.nativeio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.sdk.utils.UserInfo;
import com.ralnevex.start.ShadowFrameworkHelper;
import com.ralnevex.test.Game;
import com.u8.sdk.RalnevexLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeInTest {

	@Test
	public void commandsFromNativeReachTheirHandlers() {
		GameActivity game = Game.start().get();

		// params is itself a JSON string; fields it leaves out, such as the money count, come back
		// as 0.
		Game.command("{\"cmd\":\"initUserInfo\",\"params\":\"{\\\"serverId\\\":2,\\\"roleId\\\":77,\\\"roleLevel\\\":5}\"}");
		assertEquals(2, UserInfo.getInstance().getServerId());
		assertEquals(77, UserInfo.getInstance().getRoleId());
		assertEquals(5, UserInfo.getInstance().getLevel());
		assertEquals(0, UserInfo.getInstance().getMoneyNum());

		Game.command("{\"cmd\":\"login\"}");
		assertNotNull(Game.open(game, RalnevexLoginActivity.class));
	}

	@Test
	public void badInputIsLoggedAndIgnored() {
		GameActivity game = Game.start().get();
		// Non-JSON, no cmd, params without cmd, logout, empty, blank and the literal null are all
		// rejected here.
		for (String bad : new String[] { "not JSON", "{}", "{\"params\":\"{}\"}", "{\"cmd\":\"logout\"}", "", "   ", "null" }) {
			Game.command(bad);
		}
		// Seven inputs and seven errors: each bad input logs exactly one.
		assertEquals(7, ShadowLog.getLogsForTag("NativeIn").stream().filter(item -> item.type == Log.ERROR).count());
		assertTrue(ShadowFrameworkHelper.received.isEmpty());
		assertNull(shadowOf(game).getNextStartedActivity());
		// A good command after them still works.
		Game.command("{\"cmd\":\"initUserInfo\",\"params\":\"{\\\"serverId\\\":3}\"}");
		assertEquals(3, UserInfo.getInstance().getServerId());
	}
}

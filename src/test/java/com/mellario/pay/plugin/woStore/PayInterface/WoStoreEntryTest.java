/*
 * Exercises WoStoreEntry under Robolectric. The static result code set on Utils before each
 * startPay decides the outcome, and the message the entry posts is collected through a main-looper
 * Handler. Each payment also sends a report to the game server, read back by its index.
 */
package com.mellario.pay.plugin.woStore.PayInterface;

import static com.ralnevex.sdk.pay.PayOrderManagerTest.until;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ralnevex.server.GameServer;
import com.ralnevex.test.Game;
import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WoStoreEntryTest {

	private Activity game;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() {
		game = Game.start().get();
	}

	@After
	public void tearDown() {
		// Puts the shared static result code back to 2 so the next test does not inherit a code
		// set here.
		Utils.setPayResultCode(2);
	}

	private String pay(WoStoreEntry entry, int code, String payInfo) {
		Utils.setPayResultCode(code);
		// Game.idle then runs the main looper so the posted message is in results before the last
		// one is read.
		entry.startPay(game, payInfo, new Handler(Looper.getMainLooper(), m -> results.add((String) m.obj)));
		Game.idle();
		return results.get(results.size() - 1);
	}

	/**
	 * Waits until more than before reports exist and returns the one at index before, the first
	 * report sent after that count was taken; with n at the start, the first payment's report is
	 * at n and the second's at n+1.
	 */
	private Map<String, String> report(int before) throws Exception {
		GameServer server = Game.server;
		until(() -> server.verifyReports().size() > before);
		return server.verifyReports().get(before);
	}

	@Test
	public void checkPayInfoTakesOnly1035() {
		WoStoreEntry entry = new WoStoreEntry();
		// Only the #-separated form whose first field is 1035 is accepted; another first field,
		// the key=value form and null are refused.
		assertTrue(entry.checkPayInfo("1035#1#600#A1"));
		assertFalse(entry.checkPayInfo("1036#1#600#A1"));
		assertFalse(entry.checkPayInfo("payPointNum=1&price=600"));
		assertFalse(entry.checkPayInfo(null));
	}

	@Test
	public void payInfoFormsGiveThePointPriceAndOrder() throws Exception {
		int n = Game.server.verifyReports().size();
		// From 1035#2#1200#A7 the report takes point 2, price 1200.0 and order A7; from
		// payPointNum=4&price=300 it takes point 4 and price 3.0, with an order id the entry makes
		// itself.
		assertEquals("msg_code=100&pay_status=101&pay_price=1200&error_code=591", pay(new WoStoreEntry(), 2, "1035#2#1200#A7"));
		Map<String, String> failed = report(n);
		assertEquals("A7", failed.get("orderId"));
		assertEquals("2", failed.get("payPoint"));
		assertEquals("1200.0", failed.get("price"));
		assertEquals("msg_code=101&error_code=592", pay(new WoStoreEntry(), 3, "payPointNum=4&price=300"));
		Map<String, String> cancelled = report(n + 1);
		assertTrue(cancelled.get("orderId").startsWith("70035214"));
		assertEquals("4", cancelled.get("payPoint"));
		assertEquals("3.0", cancelled.get("price"));
	}

	@Test
	public void abilityAndExit() {
		WoStoreEntry entry = new WoStoreEntry();
		assertEquals("03", entry.getAbility(game));
		boolean[] exited = { false };
		// The exit callback runs before exitApp returns, and a null callback is accepted.
		entry.exitApp(game, () -> exited[0] = true);
		assertTrue(exited[0]);
		entry.exitApp(game, null);
	}
}

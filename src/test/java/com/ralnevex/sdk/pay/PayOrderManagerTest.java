/*
 * Sends pay commands as native code would and follows them to the order request on the game server
 * and to the pay screen. pay builds the command, waits for RalnevexPayActivity to start and opens
 * it. tap presses its first pay-type button and waits for a toast or for the screen to close.
 * until polls these conditions and is also used from WoStoreEntryTest.
 */
package com.ralnevex.sdk.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevex.sdk.utils.ConfigurationTools;
import com.ralnevex.start.ShadowFrameworkHelper;
import com.ralnevex.test.Game;
import com.u8.sdk.RalnevexPayActivity;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayOrderManagerTest {

	private Activity game;

	@Before
	public void setUp() {
		game = Game.start().get();
	}

	public static void until(Callable<Boolean> done) throws Exception {
		// Polls for up to 10 s, running queued main-looper work and sleeping 10 ms between checks,
		// so work from other threads has time to post back.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Game.idle();
			Thread.sleep(10);
		}
	}

	private static void command(String params) {
		// params is escaped to sit as a string inside the command JSON.
		Game.command("{\"cmd\":\"pay\",\"params\":\"" + params.replace("\"", "\\\"") + "\"}");
	}

	/**
	 * Each type becomes one merchandise entry, so Alipay, Wechat gives
	 * [{"payType":"Alipay"},{"payType":"Wechat"}]; price 6 and num 60000 are fixed.
	 */
	public static RalnevexPayActivity pay(Activity game, int productType, String... types) throws Exception {
		command("{\"id\":\"3\",\"name\":\"金豆\",\"desc\":\"d\",\"price\":6,\"roleName\":\"r\",\"num\":\"60000\",\"productType\":"
				+ productType + ",\"merchandises\":[{\"payType\":\"" + String.join("\"},{\"payType\":\"", types) + "\"}]}");
		until(() -> shadowOf(game).peekNextStartedActivity() != null);
		return Game.open(game, RalnevexPayActivity.class);
	}

	public static ViewGroup buttons(Activity screen) {
		return screen.findViewById(ConfigurationTools.getIdByName("ralnevex_pay_type_layout", "id"));
	}

	/** Taps the pay button and waits for the toast, or for the screen to close when toast is null. */
	public static void tap(Activity screen, String toast) throws Exception {
		// Cleared first so a toast from before the tap cannot satisfy the wait.
		ShadowToast.reset();
		buttons(screen).getChildAt(0).performClick();
		until(() -> toast == null ? screen.isFinishing() : toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private String text(Activity screen, String id) {
		return ((TextView) screen.findViewById(ConfigurationTools.getIdByName(id, "id"))).getText().toString();
	}

	@Test
	public void nativePayOpensThePayScreen() throws Exception {
		RalnevexPayActivity screen = pay(game, 7, "Alipay", "Other", "Wechat", "Zimon");
		Map<String, String> order = Game.server.lastRequest("/pay/getOrderID");
		assertEquals("3", order.get("productID"));
		// Price 6 goes out as money 600, a hundredfold, and no payType is sent with the order.
		assertEquals("600", order.get("money"));
		assertNull(order.get("payType"));
		assertEquals("60000", text(screen, "ralnevex_pay_shop_count"));
		assertEquals("天", text(screen, "ralnevex_pay_shop_type"));
		// Other gets no button; the rest show in command order with their drawables, Zimon with
		// the sms one.
		String[] res = { "alipay", "wechat", "sms" };
		assertEquals(res.length, buttons(screen).getChildCount());
		for (int i = 0; i < res.length; i++) {
			assertEquals(ConfigurationTools.getIdByName("ralnevex_pay_type_btn_" + res[i], "drawable"),
					shadowOf(buttons(screen).getChildAt(i).getBackground()).getCreatedFromResId());
		}
		// productType 7 labels the count 天 and 1 labels it 个.
		assertEquals("个", text(pay(game, 1, "Alipay"), "ralnevex_pay_shop_type"));
	}

	@Test
	public void orderRefusedOrServerDownFails() throws Exception {
		RalnevexPayActivity screen = pay(game, 1, "Alipay");
		// A different secret key makes the server refuse the order; the second round stops the
		// server instead. Each round sends pay_failed_ret and the order toast. Tapping then shows
		// that case's message while the screen stays open.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
				.applicationInfo.metaData.putString("U8_SECRET_KEY", "other");
		for (int i = 0; i < 2; i++) {
			if (i == 1) {
				Game.server.stop();
			}
			ShadowToast.reset();
			command("{\"id\":\"3\",\"price\":6}");
			Game.await("pay_failed_ret");
			until(() -> "获取订单号失败".equals(ShadowToast.getTextOfLatestToast()));
			tap(screen, i == 0 ? "支付失败 : 获取订单失败" : "支付失败");
		}
		assertFalse(screen.isFinishing());
	}

	@Test
	public void paramsThatAreNotJsonSendNothing() {
		ShadowLog.clear();
		// Truncated params JSON logs one error under RunCmd and sends no HTTP request and nothing
		// to native code.
		command("{\"id\":");
		assertEquals(1, ShadowLog.getLogsForTag("RunCmd").stream().filter(l -> l.msg.startsWith("pay params is error")).count());
		assertTrue(ShadowLog.getLogsForTag("HttpRequest").isEmpty());
		Game.idle();
		assertTrue(ShadowFrameworkHelper.received.isEmpty());
	}

	@Test
	public void mockSettingSendsToTheMockAddress() throws Exception {
		Field settings = SDKParams.class.getDeclaredField("settings");
		settings.setAccessible(true);
		((Properties) settings.get(U8SDK.getInstance().getSDKParams())).setProperty("RALNEVEX_PAY_MOCK", "true");
		Map<String, String> before = Game.server.lastRequest("/pay/getOrderIDMock");
		pay(game, 1, "Alipay");
		assertNotSame(before, Game.server.lastRequest("/pay/getOrderIDMock"));
	}
}

/*
 * These tests drive the payment screen for Alipay, WeChat and Zimon through the stubbed SDKs.
 * PayTask.setResultStatus picks Alipay's answer, the installed WeChat package's versionCode
 * decides whether WeChat can pay, and Utils.setPayResultCode sets the Zimon result.
 */
package com.u8.sdk;

import static com.ralnevex.sdk.pay.PayOrderManagerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.ralnevex.test.Game;
import com.tencent.mm.sdk.openapi.WXIntentKeys;
import com.unicom.dcLoader.Utils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RalnevexPayActivityTest {

	private Activity game;

	@Before
	public void setUp() {
		game = Game.start().get();
	}

	/**
	 * The stubs keep their settings in statics, so each test restores the defaults: "6001"
	 * (unpaid) and result code 2.
	 */
	@After
	public void tearDown() {
		PayTask.setResultStatus("6001");
		Utils.setPayResultCode(2);
	}

	@Test
	public void alipay() throws Exception {
		RalnevexPayActivity screen = pay(game, 1, "Alipay");
		// With the default "6001" the payment fails.
		tap(screen, "支付失败");
		assertEquals("Alipay", Game.server.lastRequest("/pay/getOrderID").get("payType"));
		// "8000" is PayTask's pending status; the screen shows that the result is being confirmed
		// and stays open.
		PayTask.setResultStatus("8000");
		tap(screen, "支付结果确认中");
		assertFalse(screen.isFinishing());
		PayTask.setResultStatus("9000");
		tap(screen, null);
	}

	@Test
	public void wechat() throws Exception {
		RalnevexPayActivity screen = pay(game, 1, "Wechat");
		tap(screen, "支付失败 : 请先安装微信！");
		PackageInfo wx = new PackageInfo();
		wx.packageName = WXIntentKeys.WECHAT_PACKAGE;
		// versionCode 570425344 is refused and 570425345 is accepted, so the lowest supported
		// version is 570425345.
		wx.versionCode = 570425344;
		shadowOf(game.getPackageManager()).installPackage(wx);
		tap(screen, "支付失败 : 微信版本不支持支付！");
		// A refused version starts no activity.
		assertNull(shadowOf(game).peekNextStartedActivity());
		wx.versionCode = 570425345;
		shadowOf(game.getPackageManager()).installPackage(wx);
		tap(screen, null);
		// An accepted pay starts an intent for the WeChat package, carrying the partner id and a
		// prepay id that begins with "wx".
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals(WXIntentKeys.WECHAT_PACKAGE, sent.getPackage());
		assertEquals("1000000001", sent.getStringExtra(WXIntentKeys.EXTRA_PAY_PARTNER_ID));
		assertTrue(sent.getStringExtra(WXIntentKeys.EXTRA_PAY_PREPAY_ID).startsWith("wx"));
	}

	@Test
	public void zimon() throws Exception {
		RalnevexPayActivity screen = pay(game, 1, "Zimon");
		// Clearing the Utils instance makes the click initialise it again.
		Game.setStatic("com.unicom.dcLoader.Utils", "instance", null);
		int reports = Game.server.verifyReports().size();
		// The toast is reset so the assertNull below checks only this attempt.
		ShadowToast.reset();
		buttons(screen).getChildAt(0).performClick();
		until(() -> Utils.getInstances().isInit());
		Game.idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		// Advances the main looper's clock by 3 s so that delayed posts run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) && Game.server.verifyReports().size() > reports);
		// The new verify report names pay point "3".
		assertEquals("3", Game.server.verifyReports().get(reports).get("payPoint"));
		Utils.setPayResultCode(1);
		tap(screen, null);
	}
}

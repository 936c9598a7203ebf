/*
 * These tests cover UserInfo's password change, real-name authentication and role-login
 * submission, all driven by native commands against the server. login() goes through the real
 * login screen and then polls up to 10 s for the password, because it can still be null when
 * login_success_ret arrives. toast() idles the main looper while polling, because toasts from
 * server answers appear only after their callbacks run. The AUTH and CHANGE templates are filled
 * in with String.format.
 */
package com.ralnevex.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.ToggleButton;

import com.ralnevex.game.ddz.R;
import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.sdk.db.RalnevexDB;
import com.ralnevex.sdk.http.HttpRequest;
import com.ralnevex.sdk.listener.HttpRequestListener;
import com.ralnevex.server.GameServer;
import com.ralnevex.test.Game;
import com.u8.sdk.IUser;
import com.u8.sdk.RalnevexLoginActivity;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8User;

import java.lang.reflect.*;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	/**
	 * %s is the phone number. The name and address are fixed, and the success test checks that
	 * realName is echoed back.
	 */
	private static final String AUTH = "{\"cmd\":\"authentication\",\"phoneNum\":\"%s\",\"realName\":\"张三\",\"realAddress\":\"北京\"}";
	private static final String CHANGE = "{\"cmd\":\"changePassword\",\"newPassword\":\"%s\"}";

	private static UserInfo login() throws Exception {
		GameActivity game = Game.start().get();
		Game.command("{\"cmd\":\"login\"}");
		// Game.open asserts that the login command started RalnevexLoginActivity.
		RalnevexLoginActivity screen = Game.open(game, RalnevexLoginActivity.class);
		((ToggleButton) screen.findViewById(R.id.ralnevex_toggle_agreement)).setChecked(true);
		// The agreement toggle must be ticked first, otherwise the click only shows a toast.
		screen.findViewById(R.id.ralnevex_btn_enter_game).performClick();
		Game.await("login_success_ret");
		long deadline = System.currentTimeMillis() + 10000;
		while (UserInfo.getInstance().getPassWord() == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		return UserInfo.getInstance();
	}

	/**
	 * The assertion after the 10 s loop turns a timeout into a mismatch that shows the actual
	 * latest toast.
	 */
	private static void toast(String text) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
			Game.idle();
			Thread.sleep(10);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordKeepsTheNewOne() throws Exception {
		UserInfo user = login();
		Game.command(String.format(CHANGE, "n3w+Pass"));
		// The success result echoes the new password, and the same value lands in UserInfo.
		assertEquals("n3w+Pass", Game.await("change_password_success_ret").getJSONObject("result").getString("password"));
		assertEquals("n3w+Pass", user.getPassWord());
		// After one login the DB holds a single row of user id and password, so row 0 is this
		// user's.
		assertArrayEquals(new String[] { "" + user.getUserId(), "n3w+Pass" },
				RalnevexDB.getDB(RalnevexBaseGlobal.getContext()).getAll().get(0));
	}

	@Test
	public void changePasswordFailures() throws Exception {
		UserInfo user = login();
		// A wrong local current password makes the server refuse the change: the "原密码错误" toast
		// appears and the local password stays "wrong".
		user.setPassWord("wrong");
		Game.command(String.format(CHANGE, "other"));
		Game.await("change_password_failed_ret");
		toast("原密码错误");
		assertEquals("wrong", user.getPassWord());

		// With the server down, both a password change and an authentication fail, and the change
		// also shows the "网络异常" toast.
		Game.server.stop();
		try {
			Game.command(String.format(CHANGE, "other"));
			Game.await("change_password_failed_ret");
			toast("网络异常");
			Game.command(String.format(AUTH, "13800138000"));
			Game.await("authentication_failed_ret");
		} finally {
			Game.server = GameServer.start();
		}
	}

	@Test
	public void authenticationSendsTheU8UserId() throws Exception {
		UserInfo user = login();
		Game.command(String.format(AUTH, "13800138000"));
		JSONObject result = Game.await("authentication_success_ret").getJSONObject("result");
		// The result id is the U8 user id, which after this login equals the user id.
		assertEquals("" + user.getU8UserId(), result.getString("id"));
		assertEquals(user.getUserId(), user.getU8UserId());
		assertEquals("张三", result.getString("realName"));

		// A 10-digit number is refused, where the 11-digit one above succeeded.
		Game.command(String.format(AUTH, "2380013800"));
		Game.await("authentication_failed_ret");

		// a request without parameters is sent all the same
		final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
		// The listener is a dynamic proxy that records the first argument of whichever listener
		// method is called. The test therefore needs no method names, only the 10 s poll below.
		HttpRequest.get(Constant.HTTP_REQUEST_AUTHENTICATION, null, (HttpRequestListener) Proxy.newProxyInstance(
				HttpRequestListener.class.getClassLoader(), new Class<?>[] { HttpRequestListener.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						answers.add(args[0]);
						return null;
					}
				}));
		// With null parameters the request is still sent, and the server answers with state 0.
		assertEquals("{\"state\":0,\"message\":\"手机号码无效\"}", answers.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void submitRoleLoginHandsUserInfoToThePlugin() throws Exception {
		Game.start();
		final List<UserExtraData> got = new ArrayList<UserExtraData>();
		// Swaps U8User's private plugin for a recorder that also forwards each call; finally puts
		// the original back.
		Field field = U8User.class.getDeclaredField("plugin");
		field.setAccessible(true);
		final IUser plugin = (IUser) field.get(U8User.getInstance());
		field.set(U8User.getInstance(), new IUser() {
			public void login() {
			}

			public void switchLogin() {
			}

			public void submitExtraData(UserExtraData data) {
				// Extra data must be submitted on the main thread.
				assertTrue(Looper.myLooper() == Looper.getMainLooper());
				got.add(data);
				plugin.submitExtraData(data);
			}
		});
		try {
			// The first role has serverId 3, roleId 1001, moneyNum 500 and roleLevel 7.
			Game.command("{\"cmd\":\"initUserInfo\",\"params\":\"{\\\"serverId\\\":3,\\\"roleId\\\":1001,\\\"moneyNum\\\":500,\\\"roleLevel\\\":7}\"}");
			Game.command("{\"cmd\":\"submitRoleLogin\"}");
			// The second initUserInfo gives only roleId 9.
			Game.command("{\"cmd\":\"initUserInfo\",\"params\":\"{\\\"roleId\\\":9}\"}");
			Game.command("{\"cmd\":\"submitRoleLogin\"}");
		} finally {
			field.set(U8User.getInstance(), plugin);
		}
		assertEquals(2, got.size());
		UserExtraData a = got.get(0), b = got.get(1);
		// Data type 3 with no role name, and each field taken from the first params.
		assertEquals("3 null 1001 7 3 500", a.getDataType() + " " + a.getRoleName() + " " + a.getRoleID() + " " + a.getRoleLevel() + " " + a.getServerID() + " " + a.getMoneyNum());
		// Level, server and money are all 0, not kept from the first role, so initUserInfo
		// replaces earlier values rather than merging them.
		assertEquals("3 9 0 0 0", b.getDataType() + " " + b.getRoleID() + " " + b.getRoleLevel() + " " + b.getServerID() + " " + b.getMoneyNum());
	}
}

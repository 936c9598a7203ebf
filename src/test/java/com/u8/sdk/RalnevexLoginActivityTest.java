/*
 * These tests exercise the account login screen opened by the native login command. setUp wraps
 * U8User's plugin so that switchLogin calls and the data type of each submitted extra data are
 * recorded, in order, in toPlugin, while still reaching the real plugin. register() takes a new
 * user through the screen and waits for the extra data. Other tests call it first so that an
 * account is stored before the screen opens again.
 */
package com.u8.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.ralnevex.game.ddz.R;
import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.sdk.db.RalnevexDB;
import com.ralnevex.sdk.utils.UserInfo;
import com.ralnevex.server.GameServer;
import com.ralnevex.start.ShadowFrameworkHelper;
import com.ralnevex.test.Game;
import com.u8.sdk.plugin.U8User;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RalnevexLoginActivityTest {

	private GameActivity game;
	/**
	 * Per-test record of what reached the plugin: the string "switchLogin" or an extra-data type.
	 */
	private final List<Object> toPlugin = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		game = Game.start().get();
		Field field = U8User.class.getDeclaredField("plugin");
		field.setAccessible(true);
		final IUser plugin = (IUser) field.get(U8User.getInstance());
		field.set(U8User.getInstance(), new IUser() {
			public void login() {
				plugin.login();
			}

			public void switchLogin() {
				toPlugin.add("switchLogin");
				plugin.switchLogin();
			}

			public void submitExtraData(UserExtraData data) {
				toPlugin.add(data.getDataType());
				plugin.submitExtraData(data);
			}
		});
	}

	/**
	 * Sends the login command and builds the screen it started.
	 */
	private RalnevexLoginActivity screen() {
		Game.command("{\"cmd\":\"login\"}");
		return Game.open(game, RalnevexLoginActivity.class);
	}

	/**
	 * Ticks the agreement first, since without it the enter button only shows a toast.
	 */
	private static void enter(RalnevexLoginActivity screen) {
		((ToggleButton) screen.findViewById(R.id.ralnevex_toggle_agreement)).setChecked(true);
		screen.findViewById(R.id.ralnevex_btn_enter_game).performClick();
	}

	private static String text(RalnevexLoginActivity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/** Registers through the screen and waits for the extra data, the register's last step. */
	private String[] register() throws Exception {
		RalnevexLoginActivity screen = screen();
		enter(screen);
		String uid = Game.await("login_success_ret").getJSONObject("result").getString("uid");
		// Polls up to 1000 × 10 ms = 10 s, because the extra data reaches the plugin after
		// login_success_ret.
		for (int i = 0; i < 1000 && toPlugin.isEmpty(); i++) {
			Game.idle();
			Thread.sleep(10);
		}
		assertTrue(screen.isFinishing());
		// Returns the uid from native's message and UserInfo's U8 user id.
		return new String[] { uid, String.valueOf(UserInfo.getInstance().getU8UserId()) };
	}

	@Test
	public void newUserRegisters() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RalnevexLoginActivity screen = screen();
		// Without a stored account the screen shows "新用户", and both fields are locked.
		assertEquals("新用户", text(screen, R.id.ralnevex_edittext_account));
		assertFalse(screen.findViewById(R.id.ralnevex_edittext_account).isEnabled());
		assertFalse(screen.findViewById(R.id.ralnevex_edittext_password).isEnabled());
		String[] uid = register();
		assertEquals(uid[0], uid[1]);
		// Registering submits exactly one extra data, of type 2.
		assertEquals(Arrays.asList((Object) 2), toPlugin);
		Map<String, String> sent = Game.server.lastRequest("/user/register");
		assertEquals("ralnevex", sent.get("regChannel"));
		// The register request carries the device fields.
		assertTrue(sent.keySet().containsAll(Arrays.asList("imei", "deviceName", "address", "mac", "ip")));
		String[] stored = RalnevexLoginHandler.getInstance().getAccountAndPassword();
		assertEquals(uid[0], stored[0]);
		assertEquals(UserInfo.getInstance().getPassWord(), stored[1]);
		// the accounts stay in the app's own storage; a query for a stored uid keeps its new password
		assertTrue(new File(game.getFilesDir(), "data/ralnevex/com.ralnevex.game/ralnevex.db").isFile());
		// Querying an existing uid with a new password also updates that password.
		RalnevexDB.getDB(game).doAction("query", uid[0], "again");
		assertEquals("again", RalnevexLoginHandler.getInstance().getAccountAndPassword()[1]);
	}

	@Test
	public void storedAccountLogsIn() throws Exception {
		// Registering first makes the screen show the stored account and its password.
		String uid = register()[0];
		RalnevexLoginActivity screen = screen();
		assertEquals(uid, text(screen, R.id.ralnevex_edittext_account));
		assertEquals(UserInfo.getInstance().getPassWord(), text(screen, R.id.ralnevex_edittext_password));
		enter(screen);
		assertEquals(uid, Game.await("login_success_ret").getJSONObject("result").getString("uid"));
		// The login request sends the uid as passportId.
		assertEquals(uid, Game.server.lastRequest("/user/login").get("passportId"));
		// Waits up to 10 s for the screen to close after the login.
		for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
			Thread.sleep(10);
		}
		Game.idle();
		// Apart from the awaited login_success_ret, a stored-account login sends nothing more to
		// native.
		assertTrue(screen.isFinishing() && ShadowFrameworkHelper.received.isEmpty());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		register();
		RalnevexLoginActivity screen = screen();
		((EditText) screen.findViewById(R.id.ralnevex_edittext_password)).setText("wrong");
		enter(screen);
		Game.await("login_failed_ret");
		assertEquals("登录失败 : 密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void agreementMustBeTickedAndCanBeRead() {
		RalnevexLoginActivity screen = screen();
		// Without the ticked agreement only the toast appears, and no progress dialog is shown.
		screen.findViewById(R.id.ralnevex_btn_enter_game).performClick();
		assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		WebView web = screen.findViewById(R.id.ralnevex_web_agreement);
		// Tapping the agreement text shows the web view with the server's agreement page, and the
		// back key hides it again.
		screen.findViewById(R.id.ralnevex_text_agreement).performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(GameServer.BASE_URL + "/agreement.html", shadowOf(web).getLastLoadedUrl());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, web.getVisibility());
	}

	@Test
	public void unreachableServerFailsTheLogin() throws Exception {
		RalnevexLoginActivity screen = screen();
		Game.server.stop();
		try {
			enter(screen);
			Game.await("login_failed_ret");
		} finally {
			Game.server = GameServer.start();
		}
		// An unreachable server yields the "无网络" reason.
		assertEquals("登录失败 : 无网络", ShadowToast.getTextOfLatestToast());

		// an answer that is not JSON fails the login too, and the progress dialog goes
		RalnevexSDK.getInstance().setRegistUrl(GameServer.BASE_URL + "/user/none");
		// No account was stored, so entering registers again, now against the path that does not
		// answer with JSON.
		enter(screen);
		Game.await("login_failed_ret");
		// Polls up to 10 s for the progress dialog to be dismissed.
		for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Game.idle();
			Thread.sleep(10);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void otherLoginCommands() {
		// switchLogin reaches the plugin and opens the login screen.
		Game.command("{\"cmd\":\"switchLogin\"}");
		assertEquals(Arrays.asList((Object) "switchLogin"), toPlugin);
		assertNotNull(Game.open(game, RalnevexLoginActivity.class));
		// These three commands start no screen and send nothing to native.
		for (String cmd : new String[] { "loginByAccount", "initSdk", "bindSdk" }) {
			Game.command("{\"cmd\":\"" + cmd + "\"}");
		}
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(ShadowFrameworkHelper.received.isEmpty());
	}
}

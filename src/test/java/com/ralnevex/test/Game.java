package com.ralnevex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralnevex.main.FrameworkHelper;
import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.server.GameServer;
import com.ralnevex.start.ShadowFrameworkHelper;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the tests: the game started as the start does, native commands, waiting. */
public final class Game {

	/** Singletons that outlive one test's application; cleared so each test starts anew. */
	private static final String[][] SINGLETONS = {
			{ "com.ralnevex.sdk.adapter.WechatShare", "_instance" },
			{ "com.ralnevex.sdk.db.RalnevexDB", "ins" },
			{ "com.ralnevex.sdk.utils.UserInfo", "instance" },
			{ "com.ralnevex.sdk.system.SystemServiceManager", "instance" },
			{ "com.u8.sdk.RalnevexLoginHandler", "_instance" },
			{ "com.mellario.pay.plugin.woStore.PayInterface.VerifySynUtil", "instance" } };

	public static GameServer server;

	/** Starts the server stand-in and GameActivity (created, started, resumed). */
	public static ActivityController<GameActivity> start() {
		// Cleared before the activity is built, so each singleton is made again for this test's
		// application.
		for (String[] singleton : SINGLETONS) {
			setStatic(singleton[0], singleton[1], null);
		}
		// Otherwise await could match a message left by an earlier test.
		ShadowFrameworkHelper.received.clear();
		ShadowFrameworkHelper.networkChanges.clear();
		// Tests that stop the server start a new one and assign it here again.
		server = GameServer.start();
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	/** Hands a command to Java as the engine does and runs what it posts. */
	public static void command(String json) {
		FrameworkHelper.callJavaFunction(json);
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (10 s at most) for native to receive the message with this cmd, and removes it. */
	public static JSONObject await(String cmd) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			idle();
			// Iterating a synchronized list needs its lock, because messages are added from other
			// threads. The match is removed and returned at once, so the loop never goes on after
			// the removal.
			synchronized (ShadowFrameworkHelper.received) {
				for (String message : ShadowFrameworkHelper.received) {
					// Every received message must be JSON; any other text throws here.
					JSONObject json = new JSONObject(message);
					if (cmd.equals(json.optString("cmd"))) {
						ShadowFrameworkHelper.received.remove(message);
						return json;
					}
				}
			}
			Thread.sleep(10);
		}
		fail("native received no " + cmd + ", only " + ShadowFrameworkHelper.received);
		return null;
	}

	/** Opens the screen that the activity started last, checking its class. */
	public static <T extends Activity> T open(Activity from, Class<T> cls) {
		// Takes the intent off the queue, so the same start cannot be opened twice.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void setStatic(String cls, String name, Object value) {
		try {
			Field field = Class.forName(cls).getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			// A wrong class or field name fails the test.
			throw new AssertionError(e);
		}
	}
}

/*
 * Drives GameActivity through its lifecycle and checks what it sets up and gives back. Starting
 * wires the SDK globals, the cache directory, the third-party SDK registry and the login and pay
 * screens. Resume registers two receivers and holds a wake lock; pause releases both. The
 * third-party SDKs get the pause, stop, start and resume calls. Network changes reach
 * FrameworkHelper only after more than 2000 ms since the last resume, which networkChange sets up
 * by moving the Robolectric clock.
 */
package com.ralnevex.main.ddz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.*;

import com.ralnevex.main.FrameworkHelper;
import com.ralnevex.sdk.api.RalnevexBaseGlobal;
import com.ralnevex.start.ShadowFrameworkHelper;
import com.ralnevex.test.Game;
import com.u8.sdk.*;
import com.u8.sdk.plugin.*;
import com.u8.sdk.third.*;

import java.io.File;
import java.lang.reflect.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void startSetsUpTheSdkLayer() {
		GameActivity game = Game.start().get();
		assertSame(RuntimeEnvironment.getApplication(), RalnevexBaseGlobal.getContext());
		assertSame(game, RalnevexBaseGlobal.getActivity());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ralnevex_cache").isDirectory());
		assertEquals("20", RalnevexSDK.getInstance().getAppID());
		// Each singleton must be the object ThirdSDKConfig holds under its own name.
		for (ThirdSDKInterface sdk : new ThirdSDKInterface[] { AliPay.getInstance(), WeChat.getInstance(), Zimon.getInstance() }) {
			assertSame(sdk, ThirdSDKConfig.getThirdSDKByName(sdk.getSDKName()));
		}
		assertNotNull(WeChat.getInstance().getIWXAPI());
		U8User.getInstance().login();
		// login opens RalnevexLoginActivity, and paying with an empty PayParams opens
		// RalnevexPayActivity.
		assertEquals(RalnevexLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		U8Pay.getInstance().pay(new PayParams());
		assertEquals(RalnevexPayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void resumeTakesAndPauseGivesBackReceiversAndWakeLock() throws Exception {
		ActivityController<GameActivity> game = Game.start();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(2, app.getRegisteredReceivers().size());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		game.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		// The battery level reaches native code as battery_changed_ret and shows in the real-time
		// info.
		assertEquals(57, Game.await("battery_changed_ret").getInt("level"));
		assertEquals("{\"battery\":57,\"networkAvailable\":true,\"wifi\":false}", FrameworkHelper.getRealTimeDynamicInfo());
		// At exactly 2000 ms the change is dropped; at 2001 it is reported.
		networkChange(2000);
		assertTrue(ShadowFrameworkHelper.networkChanges.isEmpty());
		networkChange(2001);
		assertEquals(Arrays.asList("available=true,wifi=false"), ShadowFrameworkHelper.networkChanges);

		// a recorder in Zimon's place (until the next start) gets the lifecycle the third SDKs get
		final List<String> calls = new ArrayList<String>();
		// The static registry is reached by reflection; returning null from the handler suits the
		// void lifecycle methods.
		Field sdks = ThirdSDKConfig.class.getDeclaredField("mapSDKObjs");
		sdks.setAccessible(true);
		((Map<ThirdSDKName, ThirdSDKInterface>) sdks.get(null)).put(ThirdSDKName.Zimon, (ThirdSDKInterface) Proxy.newProxyInstance(
				ThirdSDKInterface.class.getClassLoader(), new Class<?>[] { ThirdSDKInterface.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName());
						return null;
					}
				}));
		game.pause();
		assertEquals(0, app.getRegisteredReceivers().size());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		game.stop().start().resume();
		// Exactly these four, in this order; a stop/start cycle brings no onCreate or onDestroy.
		assertEquals(Arrays.asList("onPause", "onStop", "onStart", "onResume"), calls);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// A change 2000 ms after the new resume, measured from mInitTime, is again dropped,
		// leaving one report.
		networkChange(2000);
		assertEquals(1, ShadowFrameworkHelper.networkChanges.size());
	}

	/** A network change sinceResume ms after the last resume, on the (Robolectric) clock FrameworkHelper reads. */
	private static void networkChange(long sinceResume) {
		// Moves uptime to mInitTime + sinceResume: with mInitTime 5000, uptime 5300 and
		// sinceResume 2001, the clock advances 1701 ms to 7001.
		ShadowSystemClock.advanceBy(Duration.ofMillis(FrameworkHelper.mInitTime + sinceResume - SystemClock.uptimeMillis()));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Game.idle();
	}
}

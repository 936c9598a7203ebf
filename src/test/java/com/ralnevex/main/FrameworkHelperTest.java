/*
 * Checks FrameworkHelper's static helpers against a started GameActivity: logging, paths, resource
 * reads, files and directories, static info, vibration, screenshots, city lookup and APK installs.
 * Robolectric shadows of the vibrator, location manager, geocoder and package manager supply
 * answers to the helper and record what it asked for, so each test reads both sides back.
 */
package com.ralnevex.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.location.*;
import android.net.Uri;
import android.os.*;

import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.test.Game;

import java.io.File;
import java.nio.file.*;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FrameworkHelperTest {

	@Test
	public void helpersForNative() throws Exception {
		GameActivity game = Game.start().get();
		FrameworkHelper.nativeCallJS("7", "go()");
		// The first FrameworkHelper log must be this one, so nothing earlier in the test may log
		// under that tag.
		assertEquals("nativeCallJS:id=7,js=go()", ShadowLog.getLogsForTag("FrameworkHelper").get(0).msg);
		assertEquals("ralnevex", FrameworkHelper.getChannel());
		// true gives the public Downloads directory and false the app's files directory, both with
		// a trailing slash, so appending a/b yields files/a/b.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/", FrameworkHelper.getWritablePath(true));
		String dir = FrameworkHelper.getWritablePath(false) + "a/b";
		assertEquals(game.getFilesDir() + "/a/b", dir);
		assertTrue(FrameworkHelper.readFromResource("developer_config.properties").contains("\nRALNEVEX_CHANNEL=ralnevex\n"));
		// A missing resource gives an empty string rather than an exception.
		assertEquals("", FrameworkHelper.readFromResource("missing.txt"));
		assertTrue(FrameworkHelper.createDir(dir) && new File(dir).isDirectory());
		assertTrue(FrameworkHelper.deleteFile(dir));
		// deleteFile reports false once the directory is gone.
		assertFalse(FrameworkHelper.deleteFile(dir));
		JSONObject info = new JSONObject(FrameworkHelper.getAllStaticInfo());
		assertEquals("com.ralnevex.game.ddz 20 ralnevex", info.get("packageName") + " " + info.get("versionCode") + " " + info.get("channel"));

		// The space-separated string becomes the millisecond pattern, and the second argument is
		// passed on as the repeat index; a token that is not a number surfaces as
		// NumberFormatException.
		FrameworkHelper.vibrate("0 100 200", 1);
		ShadowVibrator vibrator = shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE));
		assertArrayEquals(new long[] { 0, 100, 200 }, vibrator.getPattern());
		assertEquals(1, vibrator.getRepeat());
		try {
			FrameworkHelper.vibrate("0 1x", -1);
			fail();
		} catch (NumberFormatException expected) {
		}
		// screenShot returns null at once and the file is written only after the looper runs;
		// bytes 1 to 3 of a PNG file spell PNG.
		assertNull(FrameworkHelper.screenShot());
		Game.idle();
		File[] shots = new File(Environment.getExternalStorageDirectory(), "ralnevex_cache/screen_shot").listFiles();
		assertEquals("PNG", new String(Files.readAllBytes(shots[0].toPath()), 1, 3, "US-ASCII"));
	}

	@Test
	public void localCityIsTheCityOfTheLastKnownLocation() throws Exception {
		GameActivity game = Game.start().get();
		Geocoder geocoder = new Geocoder(game, Locale.CHINA);
		// The Location singleton gets this geocoder so the shadow's answers below are the ones it
		// reads.
		ReflectionHelpers.setField(com.ralnevex.sdk.system.Location.getInstance(), "geocoder", geocoder);
		// With no last known location the city is empty.
		assertEquals("", FrameworkHelper.getLocalCityName());
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(39.9);
		at.setLongitude(116.4);
		shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
		Address address = new Address(Locale.CHINA);
		address.setLocality("北京");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		assertEquals("北京", FrameworkHelper.getLocalCityName());
		// Clears the singleton so a later test builds a fresh one instead of reusing this
		// geocoder.
		Game.setStatic("com.ralnevex.sdk.system.Location", "instance", null);
	}

	@Test
	public void installApkStartsTheInstallerOnlyForAnotherBuildOfThisGame() throws Exception {
		GameActivity game = Game.start().get();
		// same is a copy of the installed APK, other names another package, and update carries
		// this package with different bytes. Only update should survive and start the installer,
		// just once, as an ACTION_VIEW of the APK mime type.
		File same = apk(game, "same", Files.readAllBytes(Paths.get(game.getApplicationInfo().sourceDir)), game.getPackageName());
		File other = apk(game, "other", new byte[1], "com.example.other");
		File update = apk(game, "update", new byte[2], game.getPackageName());
		for (File file : new File[] { same, other, update }) {
			FrameworkHelper.installAPK(file.getPath());
		}
		assertFalse(same.exists() || other.exists());
		assertTrue(update.exists());
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Uri.fromFile(update), install.getData());
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	/**
	 * Writes content to cache/name.apk and makes the package manager report packageName for that
	 * archive.
	 */
	private static File apk(Context context, String name, byte[] content, String packageName) throws Exception {
		File file = new File(context.getCacheDir(), name + ".apk");
		Files.write(file.toPath(), content);
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context.getPackageManager()).setPackageArchiveInfo(file.getPath(), info);
		return file;
	}
}

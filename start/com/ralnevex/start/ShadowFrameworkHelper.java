package com.ralnevex.start;

import com.ralnevex.main.FrameworkHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the Cocos2d-x engine's native side for the start and the tests: FrameworkHelper's two
 * native methods land here, and what native receives is kept (messages decoded from Base64).
 */
@Implements(FrameworkHelper.class)
public class ShadowFrameworkHelper {

	/**
	 * These are synchronized because messages arrive from worker threads. Iterating still needs
	 * the list's lock, as Game.await takes it.
	 */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> networkChanges = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void callNativeFunction(String data) {
		// Native gets Base64 text; it is kept decoded as UTF-8. Text that is not Base64 throws
		// here.
		received.add(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
	}

	@Implementation
	protected static void onNetworkStateChange(boolean status, boolean wifi) {
		networkChanges.add("available=" + status + ",wifi=" + wifi);
	}
}

package com.ralnevex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralnevex.main.FrameworkHelper;
import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.server.GameServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game under Robolectric as Android does (the manifest's application, then the
 * launcher GameActivity) with the server stand-in, and plays the engine's native side. It reads
 * native commands, one JSON object a line, from the file named by -Dcommands, hands each to
 * FrameworkHelper.callJavaFunction, and prints what native receives and every screen opened.
 * Run: mvn -q test -Dtest=GameStart -Dcommands=start/commands.jsonl
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		// The server's requests are printed along with the messages.
		GameServer.start().log = System.out;
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		System.out.println("screen opened: GameActivity");
		// -Dcommands must be set; a missing property makes Paths.get throw.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			System.out.println("native -> java: " + line);
			FrameworkHelper.callJavaFunction(line);
			// Settling after each command prints its output before the next command runs.
			settle(game);
		}
	}

	/** Runs the main looper until nothing new has happened for half a second (at most 10 s). */
	private static void settle(Activity game) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		// Stops 500 ms after the last message or screen, or at 10 s. Example: a message at 1.2 s
		// keeps it running to at least 1.7 s.
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 500) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			// Messages are printed in the order native received them.
			while (!ShadowFrameworkHelper.received.isEmpty()) {
				System.out.println("java -> native: " + ShadowFrameworkHelper.received.remove(0));
				busy = true;
			}
			Intent next;
			// Only screens started by the game activity are seen here.
			while ((next = shadowOf(game).getNextStartedActivity()) != null) {
				open(next);
				busy = true;
			}
			if (busy) {
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(10);
		}
	}

	@SuppressWarnings("unchecked")
	private static void open(Intent intent) throws ClassNotFoundException {
		// An intent without a component is printed, not opened.
		String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
		if (name == null) {
			System.out.println("intent sent: " + intent);
			return;
		}
		Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
		System.out.println("screen opened: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), screen);
	}

	private static void print(View view, Activity screen) {
		// Views that are GONE or INVISIBLE are skipped, and so are their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only app resource ids, with package byte 0x7f, are given names; any other id prints as
		// empty.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? screen.getResources().getResourceEntryName(view.getId()) : "";
		// A button with no text is shown by the resource name of its background, which is empty
		// when the background did not come from a resource.
		if (view instanceof Button && view.getBackground() != null && ((Button) view).getText().length() == 0) {
			int res = shadowOf(view.getBackground()).getCreatedFromResId();
			System.out.println("  Button " + id + ": " + (res > 0 ? screen.getResources().getResourceEntryName(res) : ""));
		} else if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), screen);
			}
		}
	}
}

/*
 * Registers daily reminders through BRNotificationManager and checks the alarm it schedules and
 * the notification AlarmReceiver posts. The reminder hour and minute are read in GMT+8 while the
 * device zone is moved so its date differs. regist checks the scheduled trigger against the minute
 * the reminder should ring.
 */
package com.ralnevex.sdk.system;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.SystemClock;

import com.ralnevex.main.AlarmReceiver;
import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.test.Game;

import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class BRNotificationManagerTest {

	private static final long HOUR = 3600000;
	/**
	 * Saved so restoreZone can undo the default-zone change and keep it out of other tests.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void reminderAlarmPostsANotificationThatOpensTheGame() throws Exception {
		GameActivity game = Game.start().get();
		// The device's own date is the day before GMT+8's; the reminder goes by GMT+8's.
		int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.HOUR_OF_DAY);
		// An offset of 7 minus the GMT+8 hour puts the device clock at 23:xx of the day before: at
		// GMT+8 10:15 the zone becomes GMT-3 and local time is 23:15 the previous day.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 7 - hour)));
		long now = System.currentTimeMillis();
		// A reminder an hour past rings the next day, 23 hours from now, while one an hour ahead
		// rings in an hour.
		regist(game, now - HOUR, now + 23 * HOUR, "明天再来");
		ScheduledAlarm alarm = regist(game, now + HOUR, now + HOUR, "每日登录送金豆");
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// Elapsed-realtime wakeup, repeating every 12 hours as passed to registNotification.
		assertEquals(12 * HOUR, alarm.interval);

		Intent ring = shadowOf(alarm.operation).getSavedIntent();
		assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
		assertEquals(AlarmReceiver.class.getName(), game.getPackageManager().queryBroadcastReceivers(ring, 0).get(0).activityInfo.name);
		// Called directly on the saved intent once it is shown to resolve to AlarmReceiver.
		new AlarmReceiver().onReceive(game.getApplication(), ring);
		Notification shown = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("斗地主: 每日登录送金豆", shadowOf(shown).getContentTitle() + ": " + shadowOf(shown).getContentText());
		assertTrue(shadowOf(shown.contentIntent).isActivityIntent());
		assertEquals(GameActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** Reminder with tips at the hour and minute (GMT+8) of at, checked to ring at the minute of expected. */
	private static ScheduledAlarm regist(Context context, long at, long expected, String tips) {
		// A GMT+8 calendar, so the hour and minute passed belong to that zone whatever the default
		// is.
		Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		time.setTimeInMillis(at);
		long before = System.currentTimeMillis();
		BRNotificationManager.registNotification(context, AlarmReceiver.class, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), 12, tips);
		long after = System.currentTimeMillis();
		ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The trigger is on the elapsed clock. Subtracting it from the current elapsed time and
		// adding the expected minute start (expected 10:37:45 counts from 10:37:00) gives the wall
		// time the schedule was computed at, which must fall within the call.
		long setAt = expected / 60000 * 60000 + SystemClock.elapsedRealtime() - alarm.triggerAtTime;
		assertTrue(setAt - before + " ms off", setAt >= before && setAt <= after);
		return alarm;
	}
}

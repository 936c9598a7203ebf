/*
 * Schedules a repeating broadcast alarm at a set time of day and posts status-bar notifications
 * that open an activity when tapped. The two methods are independent. The receiver class passed to
 * registNotification gets the tips text in its intent extras.
 */
package com.ralnevex.sdk.system;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralnevex.sdk.utils.ConfigurationTools;

import java.util.Calendar;
import java.util.TimeZone;

public class BRNotificationManager {

	public static void registNotification(Context context, Class<?> cls, int hourOfDay, int minute, float intervalHours, String tips) {
    	
    	//Intent遗传给广播接收器的
    	Intent intent = new Intent(context, cls);
    	intent.putExtra("tips", tips);
    	// Request code 0 with FLAG_UPDATE_CURRENT makes every call for the same receiver class
    	// reuse one PendingIntent, so a later call updates the tips and replaces the earlier
    	// alarm.
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	Calendar calendar = Calendar.getInstance();
    	// The target is today at hourOfDay:minute in GMT+8. If that time has passed, it moves to
    	// the next day, e.g. a call at 21:00 with hour 20 fires tomorrow at 20:00.
    	calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));		//设置时区
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	calendar.set(Calendar.MINUTE, minute);
    	calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	
    	long triggerTime = calendar.getTimeInMillis();
    	
    	long currentMillis = System.currentTimeMillis();
    	if (currentMillis > triggerTime) {
    		//如果当前系统时间大于计划时间，就将计划时间加一天
    		calendar.add(Calendar.DAY_OF_MONTH, 1);
    		triggerTime = calendar.getTimeInMillis();
    	}
    	
    	//这个时间是系统开机运行的时间
    	long elapsedRealTimeMillis = SystemClock.elapsedRealtime();
    	// This alarm type counts from boot, so the wall-clock delay (triggerTime minus
    	// currentMillis) is added to the current elapsed time. The interval is intervalHours in
    	// milliseconds, e.g. 24 gives 86400000 and 0.5 gives 1800000.
    	elapsedRealTimeMillis = elapsedRealTimeMillis + triggerTime - currentMillis;

    	AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,	//即使手机休眠也可以唤醒
    			elapsedRealTimeMillis,
    			(long) (intervalHours * 60 * 60 * 1000),
    			pendingIntent);
    }
	
	/**
	 * 在通知栏上显示消息
	 * @param context
	 * @param title
	 * @param text
	 * @param actClass
	 */
	public static void showNotification(Context context, String title, String text, Class<?> actClass){
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Resource IDs are looked up by name. The app_name string ID is also the notification ID
		// and the request code, so each new notification replaces the previous one.
		int nIconIndex = ConfigurationTools.getIdByName("icon", "drawable");
		int nTitleIndex = ConfigurationTools.getIdByName("app_name", "string");
		Notification notification = new Notification(nIconIndex, text, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, actClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.
				getActivity(context, nTitleIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(context, title, text, pendingIntent);
		notificationManager.notify(nTitleIndex, notification);
	}
}

/*
 * Posts a notification when an alarm broadcast arrives, titled with the app_name string resource,
 * with the intent's "tips" extra as its text, and opening GameActivity when tapped.
 */
package com.ralnevex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevex.main.ddz.GameActivity;
import com.ralnevex.sdk.system.BRNotificationManager;
import com.ralnevex.sdk.utils.ConfigurationTools;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BRNotificationManager.showNotification(context,context.getString(ConfigurationTools.getIdByName("app_name", "string")),intent.getStringExtra("tips"), GameActivity.class);
    }
}

package com.oppo.reno5.expert.selfie.camera.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.oppo.reno5.expert.selfie.camera.utility.ConstantsOppo;
import com.oppo.reno5.expert.selfie.camera.utility.SharedPreferencesApp;

import java.util.Calendar;

/**
 * The daily notification of the remote config (NotiInfo): an alarm at HOUR:MINUTE that posts
 * TITLE and CONTENT, opening the app when tapped.
 */
public class AlarmNoti extends BroadcastReceiver {
    private static final int REQUEST_CODE = 1001;
    private static final String CHANNEL_ID = "daily";

    /**
     * Sets the alarm again each time, replacing the one set before.
     */
    public static void setAlarmNotification(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(SharedPreferencesApp.getString(context, "HOUR", "0").trim()));
        calendar.set(Calendar.MINUTE, Integer.parseInt(SharedPreferencesApp.getString(context, "MINUTE", "0").trim()));
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE,
                new Intent(context, AlarmNoti.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, ConstantsOppo.APP_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        manager.notify(REQUEST_CODE, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(SharedPreferencesApp.getString(context, "TITLE", ConstantsOppo.APP_NAME))
                .setContentText(SharedPreferencesApp.getString(context, "CONTENT", ""))
                .setContentIntent(PendingIntent.getActivity(context, REQUEST_CODE, launch, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}

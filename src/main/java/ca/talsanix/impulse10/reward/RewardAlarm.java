/*
 * Posts a daily reward notification when the last reward opened, as stored in Prefs, falls on an
 * earlier day than today by the device clock. Tapping the notification starts StartActivity on top
 * of its declared parent stack, and the notification removes itself when tapped. The notification
 * id comes from the intent, so a later alarm with the same id replaces the earlier notification
 * instead of stacking.
 */
package ca.talsanix.impulse10.reward;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.main.StartActivity;

import java.util.Calendar;

public class RewardAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        /* Notify the daily reward if none has been opened yet today */
        int notificationId = intent.getIntExtra("notificationId", 0);

        Calendar calNow = Calendar.getInstance();
        int dayOfYear = calNow.get(Calendar.DAY_OF_YEAR);
        int yearNow = calNow.get(Calendar.YEAR);

        Calendar calLastRewardOpen = Calendar.getInstance();
        calLastRewardOpen.setTime(Prefs.getLatestRewardOpened(context));
        int dayOfYearLatestReward = calLastRewardOpen.get(Calendar.DAY_OF_YEAR);

        int yearLastReward = calLastRewardOpen.get(Calendar.YEAR);

        // Either test is enough. Day 10 of a new year against day 300 of the previous year passes
        // on the year check, while the same day and year posts nothing.
        if ((dayOfYear > dayOfYearLatestReward) || (yearNow > yearLastReward)) {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                            .setContentTitle(context.getString(R.string.reward_daily_notification_title))
                            .setContentText(context.getString(R.string.reward_daily_notification_text));

            Intent resultIntent = new Intent(context, StartActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(StartActivity.class);
            stackBuilder.addNextIntent(resultIntent);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across alarms,
            // updating its extras rather than creating another.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
            builder.setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, builder.build());
        }
    }
}

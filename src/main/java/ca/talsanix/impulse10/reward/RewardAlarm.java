package ca.talsanix.impulse10.reward;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.bn;
import android.support.v4.app.da;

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

        if ((dayOfYear > dayOfYearLatestReward) || (yearNow > yearLastReward)) {
            bn builder =
                    new bn(context)
                    .a(R.mipmap.ic_launcher)
                    .a(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                            .a(context.getString(R.string.reward_daily_notification_title))
                            .b(context.getString(R.string.reward_daily_notification_text));

            Intent resultIntent = new Intent(context, StartActivity.class);
            da stackBuilder = da.a(context);
            stackBuilder.a(StartActivity.class);
            stackBuilder.a(resultIntent);

            PendingIntent resultPendingIntent = stackBuilder.a(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.a(resultPendingIntent);
            builder.a(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, builder.a());
        }
    }
}

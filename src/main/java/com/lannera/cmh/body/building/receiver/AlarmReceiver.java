/*
 * Posts a reminder notification when an alarm broadcast arrives, unless the alarm's repeat days
 * leave out today. The alarm id from the intent picks both the PendingIntent that opens
 * MainActivity and the sound read from DatabaseHelper, and a static counter gives each
 * notification its own id.
 */
package com.lannera.cmh.body.building.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.lannera.cmh.body.building.MainActivity;
import com.lannera.cmh.body.building.R;
import com.lannera.cmh.body.building.b.DatabaseHelper;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Starts at 0 and grows by one per notification. Because it is static, every receiver instance
     * in the process shares it, and it starts over when the process does.
     */
    private static int nextNotificationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        int alarmId = intent.getIntExtra("alarm_id", 0);
        String repeat = intent.getStringExtra("repeat");
        Calendar today = Calendar.getInstance();
        // Notify only on a configured repeat day, or always when no repeat days are set
        if (! (alarmId > 0 && repeat != null && repeat.contains("" + today.get(Calendar.DAY_OF_WEEK))) &&
                repeat != null && repeat.trim().length() >= 1) {
            // Reached only when repeat is non-blank and either alarmId is 0 or less, or the repeat
            // string lacks today's number. For example, with repeat "2,4" this returns on a
            // Tuesday (DAY_OF_WEEK 3) and goes on on a Monday (2); the test is a substring match.
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the alarm id as the request code keeps each alarm's PendingIntent separate, and
        // FLAG_UPDATE_CURRENT refreshes an existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, alarmId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.content_reminder))
                .setAutoCancel(true)
                .setWhen(when)
                .setContentIntent(pendingIntent);

        DatabaseHelper db = new DatabaseHelper(context);
        String reminderSound = db.getReminderSound(alarmId);

        // A null or empty value leaves the builder with no sound set.
        if (reminderSound != null && !reminderSound.equals("")) {
            builder.setSound(Uri.parse(reminderSound));
        }

        Notification notification = builder.build();
        notificationManager.notify(nextNotificationId, notification);

        nextNotificationId ++;
    }
}

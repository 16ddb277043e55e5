/*
 * Static helpers shared by the screens. scheduleAlarm and cancelAlarm build the same PendingIntent
 * from a reminder id, so either one reaches the same alarm. Repeat days travel as a comma code
 * made by repeatsToTimeIds and are turned back into day names by timeIdsToRepeats. applyLanguage
 * sets the default Locale, which getLanguage and formatResult then follow. The video path helpers
 * and the single executor support downloads.
 */
package com.lannera.cmh.body.building.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.lannera.cmh.body.building.R;
import com.lannera.cmh.body.building.model.Alarm;
import com.lannera.cmh.body.building.model.RepeatDay;
import com.lannera.cmh.body.building.receiver.AlarmReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared helpers of the screens: reminder alarms and their repeat days, the saved language,
 * result numbers, and the video folder.
 */
public class AlarmScheduler {

    /**
     * A single thread runs tasks one at a time in the order they were submitted.
     * DetailsActivityTest relies on this: it waits for a download by queuing a task behind it.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Videos are kept in this folder of external storage, under their own names.
     */
    private static final String VIDEO_FOLDER = "BodyBuilding";

    /**
     * The broadcast of a reminder, told apart from the others by its id as request code.
     */
    private static PendingIntent alarmIntent(Context context, int alarmId, String timeId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", alarmId);
        intent.putExtra("repeat", timeId);
        // FLAG_UPDATE_CURRENT makes rescheduling the same id replace the old extras. PendingIntent
        // matching ignores extras, so cancelAlarm can pass null for them.
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Repeats daily at the reminder's "HH:mm", from its next occurrence; AlarmReceiver skips the
     * days that are not in its repeat code.
     */
    public static void scheduleAlarm(Context context, Alarm alarm) {
        // Example: "07:30" gives hour 7 and minute 30 today, with seconds and milliseconds
        // cleared.
        String[] time = alarm.getTime().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already past, or exactly now, moves to tomorrow. At 08:00, "07:30" first fires at
        // 07:30 the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // One alarm per day; from API 19 the system may shift repeating alarms, so the firing time
        // is not exact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent(context, alarm.getId(), alarm.getTimeId()));
    }

    public static void cancelAlarm(Context context, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Matches by request code and target only, so this cancels whatever alarm was scheduled
        // under the id.
        alarmManager.cancel(alarmIntent(context, alarmId, null));
    }

    /**
     * The chosen days' numbers joined with commas, such as "2,4"; "" for no day.
     */
    public static String repeatsToTimeIds(ArrayList<RepeatDay> days, Context context) {
        // Every day in the list is joined without checking selected, so callers pass only the
        // chosen days. Example: numbers 2 and 4 give "2,4"; an empty list gives "".
        StringBuilder timeIds = new StringBuilder();
        for (RepeatDay day : days) {
            if (timeIds.length() > 0) {
                timeIds.append(",");
            }
            timeIds.append(day.number);
        }
        return timeIds.toString();
    }

    public static String repeatsToText(ArrayList<RepeatDay> days, Context context) {
        // Goes through the comma code, so an empty list shows the no_repeat text.
        return timeIdsToRepeats(repeatsToTimeIds(days, context), context);
    }

    /**
     * The names of the days in a repeat code, from R.array.week, which starts on Sunday (1).
     */
    public static String timeIdsToRepeats(String timeId, Context context) {
        // Both null and "" mean the reminder has no repeat days.
        if (timeId == null || timeId.isEmpty()) {
            return context.getString(R.string.no_repeat);
        }
        String[] week = context.getResources().getStringArray(R.array.week);
        StringBuilder text = new StringBuilder();
        for (String number : timeId.split(",")) {
            if (text.length() > 0) {
                text.append(", ");
            }
            // Day numbers start at 1 and the array index at 0. "2,4" gives the array's second and
            // fourth entries joined by ", ". A number outside the array, or text that is not a
            // number, throws.
            text.append(week[Integer.parseInt(number) - 1]);
        }
        return text.toString();
    }

    /**
     * One decimal, such as 22.9.
     */
    public static String formatResult(double result) {
        // String.format uses the default Locale, which applyLanguage may have changed, so the
        // decimal mark can be a comma, as in "22,9".
        return String.format("%.1f", result);
    }

    /**
     * Applies the language that ChangeLanguageDialog saved; with none saved, the device's stays.
     */
    public static void applyLanguage(Activity activity) {
        String language = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString("language", null);
        if (language != null) {
            // The default Locale is set as well as the resources, so getLanguage and formatResult
            // follow the saved language.
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Resources resources = activity.getResources();
            Configuration config = resources.getConfiguration();
            config.locale = locale;
            // This changes only resources loaded after this call, so callers run it before
            // setContentView.
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    public static String getLanguage() {
        // Gives the saved language once applyLanguage has run; before that it gives the JVM
        // default.
        return Locale.getDefault().getLanguage();
    }

    public static String getVideoPath(String name) {
        // Example: "video_1.mp4" maps to BodyBuilding/video_1.mp4 under external storage.
        return new File(new File(Environment.getExternalStorageDirectory(), VIDEO_FOLDER), name).getPath();
    }

    public static boolean fileExists(String name) {
        // Checks only that the file is there, not that it is complete.
        return new File(getVideoPath(name)).exists();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the info is null, and the result is false.
        return network != null && network.isConnected();
    }

    /**
     * The one background thread that downloads and reminder loading run on, in turn.
     */
    public static Executor getExecutor() {
        return EXECUTOR;
    }
}

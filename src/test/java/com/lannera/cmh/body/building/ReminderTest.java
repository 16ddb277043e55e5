/*
 * Exercises reminders from start to finish against one shared database. It adds them through
 * AddReminderActivity, edits them row by row in ReminderActivity, and checks that each change
 * reaches the database, the static ReminderActivity.reminders list and the AlarmManager shadow. It
 * also fires scheduled alarms to count posted notifications, and replays a boot broadcast to check
 * which reminders are re-armed. Helpers first idle the main looper, because dialogs and list rows
 * appear only after posted work runs. Rows can also be written directly through stored, which does
 * not schedule any alarm.
 */
package com.lannera.cmh.body.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lannera.cmh.body.building.b.DatabaseHelper;
import com.lannera.cmh.body.building.model.Alarm;
import com.lannera.cmh.body.building.receiver.BootReceiver;
import com.lannera.cmh.body.building.util.AlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Uses the same application context as the activities, so rows the UI writes are visible here
     * and rows written here show in the UI.
     */
    private final DatabaseHelper database = new DatabaseHelper(context);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    /**
     * What the sound dialog's first row is expected to store.
     */
    private final String defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();

    /**
     * Idles first, so a dialog posted to the main looper is shown before it is read. If no new
     * dialog appears, the earlier one is returned.
     */
    private static Dialog showing() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the given rows of the list dialog that is showing, then its OK when it has one.
     */
    private static void choose(int... rows) {
        // Rows are clicked in the order given. A single-choice dialog closes on its item click, so
        // OK is pressed only when the dialog is still open, as a multi-choice day list is. With no
        // rows, OK is pressed straight away, which stores no repeat days.
        Dialog dialog = showing();
        for (int row : rows) {
            shadowOf((ListView) dialog.findViewById(R.id.listView)).performItemClick(row);
        }
        if (dialog.isShowing()) {
            dialog.findViewById(R.id.ok).performClick();
        }
    }

    private void addReminder(ReminderActivity list, int hour, int minute, int... dayRows) {
        list.findViewById(R.id.btn_add).performClick();
        // Robolectric records the start but does not run the new activity, so AddReminderActivity
        // is built by hand from the recorded intent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class, intent).setup().get();
        TimePicker picker = add.findViewById(R.id.time_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        add.findViewById(R.id.repeat).performClick();
        choose(dayRows);
        add.findViewById(R.id.sound).performClick();
        choose(0);
        // Saving happens through the action_edit menu item.
        shadowOf(add).clickMenuItem(R.id.action_edit);
    }

    /**
     * Writes the row straight through DatabaseHelper with no UI and no alarm. The returned id is
     * kept so that alarm extras and request codes can be matched to it.
     */
    private Alarm stored(String time, int active, String timeId, String soundUri) {
        Alarm alarm = new Alarm();
        alarm.setTime(time);
        alarm.setActive(active);
        alarm.setTimeId(timeId);
        alarm.setSoundUri(soundUri);
        alarm.setId(database.insertReminder(alarm));
        return alarm;
    }

    @Test
    public void addedRemindersAreStoredScheduledAndOnTop() {
        ReminderActivity list = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        // Day rows 1 and 3 are stored as "2,4" and shown as "Monday, Wednesday". Row r maps to r +
        // 1, matching Calendar.DAY_OF_WEEK, where Sunday is 1.
        addReminder(list, 8, 30, 1, 3);
        addReminder(list, 18, 5);
        // getReminders returns rows in insertion order. The activity's static list puts the newest
        // first, so 18:05 comes before 08:30.
        ArrayList<Alarm> rows = database.getReminders();
        assertEquals(2, rows.size());
        assertEquals("08:30", rows.get(0).getTime());
        assertEquals("2,4", rows.get(0).getTimeId());
        assertEquals("Monday, Wednesday", rows.get(0).getRepeat());
        assertEquals(defaultSound, rows.get(0).getSoundUri());
        assertEquals(context.getString(R.string.default_sound), rows.get(0).getSound());
        assertEquals(1, rows.get(0).getActive());
        // One alarm per reminder, however many repeat days it has.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals("18:05", ReminderActivity.reminders.get(0).getTime());
        assertEquals("08:30", ReminderActivity.reminders.get(1).getTime());
    }

    /**
     * Always reads the first list row, so callers need the reminder of interest to be first.
     * Idling first lets the ListView lay out its rows.
     */
    private View row(ReminderActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) activity.findViewById(R.id.list)).getChildAt(0).findViewById(id);
    }

    @Test
    public void rowEditsReachTheDatabaseAndTheAlarm() {
        int id = stored("07:00", 1, "", "").getId();
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        assertEquals("07:00", ((TextView) row(activity, R.id.time)).getText().toString());

        row(activity, R.id.time).performClick();
        // Times are stored zero-padded as HH:mm, so 9 and 15 become "09:15".
        TimePickerDialog picker = (TimePickerDialog) showing();
        picker.updateTime(9, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:15", database.getReminders().get(0).getTime());

        row(activity, R.id.repeat_title).performClick();
        choose(0);
        // Row 0 of the day list is stored as "1", Sunday. After the time and repeat edits exactly
        // one alarm is pending, and its intent carries the days as "repeat" and the row id as
        // "alarm_id".
        assertEquals("1", database.getReminders().get(0).getTimeId());
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent scheduled = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("1", scheduled.getStringExtra("repeat"));
        assertEquals(id, scheduled.getIntExtra("alarm_id", 0));

        row(activity, R.id.sound_title).performClick();
        choose(0);
        assertEquals(defaultSound, database.getReminderSound(id));

        // Turning the switch off stores active 0 and cancels the pending alarm.
        row(activity, R.id.swich).performClick();
        assertEquals(0, database.getReminders().get(0).getActive());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        row(activity, R.id.remove).performClick();
        // The removal is expected to finish within 300 ms of main-looper time, so the clock is
        // advanced before checking the database and the static list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(database.getReminders().isEmpty());
        assertTrue(ReminderActivity.reminders.isEmpty());
    }

    @Test
    public void redrawnRowsShowTheirOwnState() {
        stored("07:00", 0, "", "");
        stored("08:00", 1, "", "");
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Row 0's view is handed back as the convert view for row 1. The database checks that
        // follow expect drawing a reused view to write nothing, so row 0 stays inactive and row 1
        // stays active.
        list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        ArrayList<Alarm> rows = database.getReminders();
        assertEquals(0, rows.get(0).getActive());
        assertEquals(1, rows.get(1).getActive());

        row(activity, R.id.repeat_title).performClick();
        ListView days = showing().findViewById(R.id.listView);
        shadowOf(days).performItemClick(1);
        // A fresh view for day row 1 must come out checked, so the ticked state has to live in the
        // list's data, not only in the view that was clicked.
        View redrawn = days.getAdapter().getView(1, null, days);
        assertTrue(((CompoundButton) redrawn.findViewById(R.id.checkbox)).isChecked());
    }

    /**
     * Schedules a reminder with these repeat days, fires its alarm, and counts what is posted.
     */
    private int postedFor(String timeId) throws Exception {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the count covers only this call.
        notifications.cancelAll();
        // Each call stores a new active reminder whose sound URI ends in its own timeId. The
        // posted notification's sound can therefore be matched to this reminder.
        AlarmScheduler.scheduleAlarm(context, stored("07:00", 1, timeId, "content://sounds/" + timeId));
        // Sending the PendingIntent runs the alarm now, whatever its trigger time; idling then
        // lets the receiver post.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        int posted = shadowOf(notifications).size();
        if (posted > 0) {
            assertEquals(Uri.parse("content://sounds/" + timeId), shadowOf(notifications).getAllNotifications().get(0).sound);
        }
        return posted;
    }

    @Test
    public void alarmNotifiesOnARepeatDayOrWithNoDays() throws Exception {
        // Day values follow Calendar.DAY_OF_WEEK, 1 to 7. today % 7 + 1 is the next day and wraps:
        // a Tuesday (3) gives 4, a Saturday (7) gives 1. An empty day list notifies on any day.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(1, postedFor("" + today));
        assertEquals(0, postedFor("" + (today % 7 + 1)));
        assertEquals(1, postedFor(""));
    }

    @Test
    public void bootReArmsActiveRemindersOnly() throws Exception {
        stored("06:00", 0, "", "");
        int active = stored("07:00", 1, "", "").getId();
        // Only the active 07:00 row may be re-armed; the inactive 06:00 row must be skipped.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, BootReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch loaded = new CountDownLatch(1);
        // The boot work loads reminders on AlarmScheduler's executor. A latch task queued behind
        // it finishes only after that work, provided the executor runs tasks in submission order.
        // The second idle then runs any scheduling it posted back to the main thread.
        AlarmScheduler.getExecutor().execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm's request code is expected to equal the reminder's row id.
        assertEquals(active, shadowOf(alarms.getNextScheduledAlarm().operation).getRequestCode());
    }
}

/*
 * Shows each Alarm reminder as a row with its time, repeat days, sound and an on/off switch, and
 * lets the user edit each of these in place. Every edit changes the Alarm object held in the list
 * and writes it through DatabaseHelper.updateReminder. Where the trigger time may change, the edit
 * also cancels the scheduled alarm by id and schedules it again through AlarmScheduler. Removal
 * cancels the alarm and passes the row position to a RemoveListener set by the owner, which
 * handles the rest.
 */
package com.lannera.cmh.body.building.a;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lannera.cmh.body.building.R;
import com.lannera.cmh.body.building.b.DatabaseHelper;
import com.lannera.cmh.body.building.model.Alarm;
import com.lannera.cmh.body.building.model.RepeatDay;
import com.lannera.cmh.body.building.model.SoundOption;
import com.lannera.cmh.body.building.util.AlarmScheduler;
import com.lannera.cmh.body.building.widget.RepeatDialog;
import com.lannera.cmh.body.building.widget.SoundDialog;

import java.util.ArrayList;

public class ReminderAdapter extends ArrayAdapter<Alarm> {
    private ArrayList<Alarm> reminders;
    private Activity activity;
    private RemoveListener removeListener;
    private DatabaseHelper database;


    /**
     * The context must be an Activity, since it is cast and used to show dialogs and reach the
     * inflater. Building the DatabaseHelper here also runs its database copy check.
     */
    public ReminderAdapter(Context context, ArrayList<Alarm> data) {
        super(context, R.layout.listview_item, data);
        this.reminders = data;
        this.activity = (Activity) context;
        database = new DatabaseHelper(context);
    }

    /**
     * Called with the row position after the remove button's delay; when no listener is set,
     * removal only cancels the scheduled alarm.
     */
    public interface RemoveListener {
        void onRemove(int position);
    }

    private class ReminderViewHolder {
        private View removeButton;
        private TextView time;
        private TextView repeat;
        private TextView repeatTitle;
        private TextView sound;
        private TextView soundTitle;
        private SwitchCompat activeSwitch;
    }


    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    @Override
    public int getCount() {
        return reminders.size();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View vi = v;
        // Positions at or past the end of the list return the incoming view untouched.
        if (position < reminders.size()) {
            final Alarm reminder = reminders.get(position);
            final ReminderViewHolder holder;
            if (vi == null) {
                holder = new ReminderViewHolder();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Rows inflate reminder_list_item_layout, not the listview_item layout given to
                // super.
                vi = inflater.inflate(R.layout.reminder_list_item_layout, parent, false);
                holder.time = (TextView) vi.findViewById(R.id.time);
                holder.activeSwitch = (SwitchCompat) vi.findViewById(R.id.swich);

                holder.repeatTitle = (TextView) vi.findViewById(R.id.repeat_title);
                holder.repeat = (TextView) vi.findViewById(R.id.repeat);
                holder.removeButton = vi.findViewById(R.id.remove);

                holder.soundTitle = (TextView) vi.findViewById(R.id.sound_title);
                holder.sound = (TextView) vi.findViewById(R.id.sound);

                vi.setTag(holder);
            } else {
                holder = (ReminderViewHolder) vi.getTag();
            }
            holder.time.setText(reminder.getTime());
            // active is stored as an int. Only 1 shows as on; any other value shows as off.
            // A recycled row still holds the last reminder's listener, so it is dropped first.
            holder.activeSwitch.setOnCheckedChangeListener(null);
            holder.activeSwitch.setChecked(reminder.getActive() == 1);
            holder.repeat.setText(reminder.getRepeat());
            holder.sound.setText(reminder.getSound());
            // Each bind attaches fresh listeners that capture this row's reminder and position,
            // replacing those left from the row's previous use.
            holder.time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Falls back to 07:00 when the stored time can't be parsed. For
                            // example, "18:30" gives hour 18 and minute 30. "18" with no colon
                            // sets hour 18, then throws at index 1, leaving minute at 0.
                            int hour = 7;
                            int minute = 0;
                            try {
                                hour = Integer.valueOf(reminder.getTime().split(":")[0]);
                                minute = Integer.valueOf(reminder.getTime().split(":")[1]);

                            } catch (Exception e) {
                            }

                            // The picker opens at the parsed time in 24-hour mode.
                            new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {

                                    // The alarm is cancelled under its id before the time changes,
                                    // then the new time is saved and scheduled.
                                    AlarmScheduler.cancelAlarm(activity, reminder.getId());

                                    // Zero-pads to HH:MM, so hour 7 and minute 5 become 07:05, the
                                    // same form the click handler splits on ':'.
                                    String time = String.format("%02d:%02d", hourOfDay, minuteOfHour);
                                    reminder.setTime(time);
                                    database.updateReminder(reminder);

                                    AlarmScheduler.scheduleAlarm(activity, reminder);
                                    notifyDataSetChanged();
                                }
                            }, hour, minute, true).show();
                        }
                    }
            )
            ;
            holder.repeatTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new RepeatDialog(activity, new RepeatDialog.RepeatChoiceListener() {
                                @Override
                                public void onRepeatsChosen(ArrayList<RepeatDay> repeatDays) {
                                    // Both the repeat text and the time ids come from the chosen
                                    // days; getReminders later rebuilds the text from the time ids
                                    // alone.
                                    AlarmScheduler.cancelAlarm(activity, reminder.getId());
                                    reminder.setRepeat(AlarmScheduler.repeatsToText(repeatDays, activity));
                                    reminder.setTimeId(AlarmScheduler.repeatsToTimeIds(repeatDays, activity));
                                    database.updateReminder(reminder);
                                    // on repeat is changed, we need to schedule the alarm again
                                    AlarmScheduler.scheduleAlarm(activity, reminder);
                                    notifyDataSetChanged();
                                }
                            }).show();
                        }
                    }
            );
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           // Removal runs 300 ms later on a Handler bound to
                                                           // the calling thread's looper. The position passed
                                                           // is the one captured when the row was bound.
                                                           new Handler().postDelayed(new Runnable() {
                                                               @Override
                                                               public void run() {
                                                                   AlarmScheduler.cancelAlarm(activity, reminder.getId());
                                                                   if (removeListener != null) {
                                                                       removeListener.onRemove(position);
                                                                   }
                                                               }
                                                           }, 300);
                                                       }
                                                   }

            );
            holder.soundTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the sound saves the name and URI without rescheduling;
                    // getReminderSound reads sound_uri back by id.
                    new SoundDialog(activity, new SoundDialog.OnSoundSetListener() {
                        @Override
                        public void onSoundSet(SoundOption soundOption) {
                            reminder.setSound(soundOption.name);
                            reminder.setSoundUri(soundOption.uri);
                            database.updateReminder(reminder);
                            notifyDataSetChanged();
                        }
                    }).show();
                }
            });
            // Attached after setChecked, so binding a row does not fire it. Every change saves the
            // flag and cancels by id; only a checked switch schedules again.
            holder.activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    reminder.setActive(isChecked ? 1 : 0);
                    database.updateReminder(reminder);
                    AlarmScheduler.cancelAlarm(activity, reminder.getId());
                    if (isChecked) {
                        AlarmScheduler.scheduleAlarm(activity, reminder);
                    }
                }
            });

        }
        return vi;
    }

}

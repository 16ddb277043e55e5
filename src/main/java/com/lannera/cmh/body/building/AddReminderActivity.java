/*
 * Collects a reminder's time, repeat days and sound, then saves it as an Alarm row, schedules it
 * and closes the screen. The time picker writes hour and minute into fields, and the repeat and
 * sound dialogs write repeatCode, soundPath and the two summary labels through their callbacks.
 * The Save menu action reads all of these at once. After the insert, the new alarm goes to the
 * front of ReminderActivity.reminders, but only when that list already exists.
 */
package com.lannera.cmh.body.building;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lannera.cmh.body.building.b.DatabaseHelper;
import com.lannera.cmh.body.building.model.Alarm;
import com.lannera.cmh.body.building.model.RepeatDay;
import com.lannera.cmh.body.building.model.SoundOption;
import com.lannera.cmh.body.building.util.AlarmScheduler;
import com.lannera.cmh.body.building.widget.RepeatDialog;
import com.lannera.cmh.body.building.widget.SoundDialog;

import java.util.ArrayList;

public class AddReminderActivity extends AppCompatActivity {

    /**
     * Starting value of the picker and the time saved if the user never moves it, so an untouched
     * form saves 07:00.
     */
    private int hour = 7;
    private int minute = 0;

    private TextView
        repeatText;

    /**
     * Stays null until the repeat dialog reports a choice, and is stored as the alarm's time id as
     * it stands.
     */
    private String repeatCode;
    private TextView soundText;
    /**
     * Empty until a sound is picked; saved as the alarm's sound URI.
     */
    private String soundPath = "";

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(R.string.td_set_reminder);
    }

    private void bindViews() {
        repeatText = (TextView) findViewById(R.id.repeat_content);
        soundText = (TextView) findViewById(R.id.sound_content);
        TimePicker 
            timePicker = (TimePicker) findViewById(R.id.time_picker);
        // The save action reads these fields, not the picker, so this listener must keep them in
        // step.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                AddReminderActivity.this.minute = minute;
            }
        });
        // Pushes the field defaults into the picker so the shown time matches what would be saved.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        
        timePicker.setIs24HourView(true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.repeat) {
            new RepeatDialog(this, new RepeatDialog.RepeatChoiceListener() {

                @Override
                public void onRepeatsChosen(ArrayList<RepeatDay> repeats) {
                    // The code form becomes the alarm's time id, and the readable text fills the
                    // label that is later saved as the repeat string.
                    repeatCode = AlarmScheduler.repeatsToTimeIds(repeats, getBaseContext());
                    repeatText.setText(AlarmScheduler.repeatsToText(repeats, getBaseContext()));
                }
            }).show();
        } else if (v.getId() == R.id.sound) {
            new SoundDialog(this, new SoundDialog.OnSoundSetListener() {
                @Override
                public void onSoundSet(SoundOption sound) {
                    soundText.setText(sound.name);
                    soundPath = sound.uri;
                }
            }).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AlarmScheduler.applyLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so it takes effect before the layout is
        // inflated; onConfigurationChanged calls it again.
        AlarmScheduler.applyLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);
        setupToolbar();
        bindViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the workout menu and relabels its edit item as Save, so action_edit is the save
        // trigger on this screen.
        getMenuInflater().inflate(R.menu.create_workout_main, menu);
        menu.findItem(R.id.action_edit).setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_edit) {
            DatabaseHelper helper = new DatabaseHelper(this);
            Alarm alarm = new Alarm();
            // Zero-padded 24-hour text, e.g. hour 7 and minute 5 give "07:05".
            alarm.setTime(String.format("%02d:%02d", hour, minute));
            alarm.setActive(1);
            alarm.setRepeat(repeatText.getText().toString());
            alarm.setSoundUri(soundPath);
            alarm.setTimeId(repeatCode);
            alarm.setSound(soundText.getText().toString());
            // The id returned by the insert is set before scheduling, so the scheduled alarm
            // carries its database id.
            alarm.setId(helper.insertReminder(alarm));
            AlarmScheduler.scheduleAlarm(this, alarm);
            // Put the new reminder at the top of the shared list
            if (ReminderActivity.reminders != null) {
                ArrayList<Alarm> 
                    list = new ArrayList<Alarm>(ReminderActivity.reminders);
                ReminderActivity.reminders.clear();
                ReminderActivity.reminders.add(alarm);
                ReminderActivity.reminders.addAll(list);
            }
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

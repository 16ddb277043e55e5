/*
 * onCreate loads the reminders from DatabaseHelper into the static list that AddReminderActivity
 * also writes, and hands that list to ReminderAdapter. The adapter reports removals through
 * onRemove, which deletes from the database first and then from the list. onResume re-reads the
 * list because reminders added on the other screen are in it by then.
 */
package com.lannera.cmh.body.building;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.lannera.cmh.body.building.a.ReminderAdapter;
import com.lannera.cmh.body.building.b.DatabaseHelper;
import com.lannera.cmh.body.building.model.Alarm;
import com.lannera.cmh.body.building.util.AlarmScheduler;

import java.util.ArrayList;

/**
 * Lists the stored reminders for editing, and opens AddReminderActivity for a new one.
 */
public class ReminderActivity extends AppCompatActivity implements ReminderAdapter.RemoveListener {

    /**
     * Shared with AddReminderActivity, which puts each new reminder at its top.
     */
    public static ArrayList<Alarm> reminders;
    private DatabaseHelper database;
    private ReminderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AlarmScheduler.applyLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.reminders);
        database = new DatabaseHelper(this);
        // Replaced on every onCreate, so rows from an earlier instance of this screen are dropped.
        reminders = database.getReminders();
        adapter = new ReminderAdapter(this, reminders);
        adapter.setRemoveListener(this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When AddReminderActivity finishes, onResume runs here, and this shows the reminder it
        // added to the shared list.
        adapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        startActivity(new Intent(this, AddReminderActivity.class));
    }

    @Override
    public void onRemove(int position) {
        // The id is read before the row leaves the list. Removing first would shift positions and
        // delete the wrong database row.
        database.deleteReminder(reminders.get(position).getId());
        reminders.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Home is routed to Back, but the super result is still returned for every item.
        return super.onOptionsItemSelected(item);
    }
}

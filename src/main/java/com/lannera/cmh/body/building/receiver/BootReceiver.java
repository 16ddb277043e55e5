/*
 * Schedules the saved reminders again after the device boots. A task on AlarmScheduler's executor
 * reads all reminders from DatabaseHelper in the background, then on the main thread passes each
 * active one to AlarmScheduler.scheduleAlarm.
 */
package com.lannera.cmh.body.building.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lannera.cmh.body.building.b.DatabaseHelper;
import com.lannera.cmh.body.building.model.Alarm;
import com.lannera.cmh.body.building.util.AlarmScheduler;

import java.util.ArrayList;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            new LoadAlarmsTask(context).executeOnExecutor(AlarmScheduler.getExecutor());
        }
    }

    private class LoadAlarmsTask extends AsyncTask{
        private Context context;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible on the main thread.
         */
        private ArrayList<Alarm> alarms;

        public LoadAlarmsTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            DatabaseHelper db = new DatabaseHelper(context);
            alarms = db.getReminders();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (alarms != null) {
                for (Alarm alarm : alarms) {
                    // Only a value of exactly 1 counts as active; any other value is skipped.
                    if (alarm.getActive() == 1) {
                        AlarmScheduler.scheduleAlarm(context, alarm);
                    }
                }
            }
            super.onPostExecute(o);
        }
    }
}

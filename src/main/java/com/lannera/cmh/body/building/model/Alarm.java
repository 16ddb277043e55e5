/*
 * Plain holder for one reminder row, with no logic of its own. AlarmScheduler reads its id, time
 * and timeId to schedule or cancel it, and the screens read the other fields.
 */
package com.lannera.cmh.body.building.model;

/**
 * One reminder row: its "HH:mm" time, whether it is on (1), the repeat days' text and code
 * ("2,4"), and the sound's name and uri.
 */
public class Alarm {
    /**
     * Also used as the request code of the reminder's PendingIntent, which lets cancelAlarm find
     * the alarm again from the id alone.
     */
    private int id;
    /**
     * scheduleAlarm splits this on ":" and parses both parts, so any other format throws there.
     */
    private String time;
    private int active;
    private String repeat;
    private String sound;
    private String soundUri;
    /**
     * The repeat code built by repeatsToTimeIds; scheduleAlarm sends it as the "repeat" extra.
     */
    private String timeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSoundUri() {
        return soundUri;
    }

    public void setSoundUri(String soundUri) {
        this.soundUri = soundUri;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }
}

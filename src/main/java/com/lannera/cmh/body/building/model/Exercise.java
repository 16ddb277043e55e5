/*
 * Plain holder for one list row, with no logic of its own. MainActivity reads only getId: for a
 * type row it is the type id, and for an exercise row it is the id sent to DetailsActivity.
 */
package com.lannera.cmh.body.building.model;

/**
 * A row of the exercise, guide and workout lists. Type 1 is a day header, type 0 an entry.
 */
public class Exercise {
    /**
     * Public so that list code can branch on the row kind directly; the other values are 1 for a
     * day header and 0 for an entry.
     */
    public int type;
    private int id;
    private String name;
    private String image;
    private String subtitle;
    private int day;
    /**
     * Kept separately from id, so a row can point at an exercise that has a different row id.
     */
    private int exerciseId;
    private int numDays;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }
}

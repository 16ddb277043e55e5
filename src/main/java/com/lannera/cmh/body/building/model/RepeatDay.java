/*
 * Holds one weekday for the repeat dialog; repeatsToTimeIds writes number into the repeat code.
 */
package com.lannera.cmh.body.building.model;

/**
 * A weekday in the repeat dialog; number follows Calendar.DAY_OF_WEEK.
 */
public class RepeatDay {
    public String name;
    public int number;
    public boolean selected;

    public RepeatDay(String name) {
        this.name = name;
    }
}

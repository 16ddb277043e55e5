/*
 * Plain holder for one exercise's text in one language. Its images are the names of the pages that
 * WorkoutFragment loads, and its video name is derived from exerciseId.
 */
package com.lannera.cmh.body.building.model;

import java.util.ArrayList;

/**
 * One exercise in the current language: its name, description and image names.
 */
public class ExerciseDetail {
    private String name;
    private String description;
    /**
     * Asset names without folder or extension; detail 1 has three of them, and DetailsActivityTest
     * checks for three pages.
     */
    private ArrayList<String> images;
    /**
     * The row's own id, unlike exerciseId, which is the id every language shares.
     */
    private int id;
    private int exerciseId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    /**
     * Named after the exercise id that every language shares, so one video serves them all.
     */
    public String getVideoName() {
        // Example: exerciseId 1 gives "video_1"; DetailsActivityTest downloads the file
        // video_1.mp4 for detail 1.
        return "video_" + exerciseId;
    }
}

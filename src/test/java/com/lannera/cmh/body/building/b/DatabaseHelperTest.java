/*
 * Checks DatabaseHelper against the bundled database. It covers guide workouts with day header
 * rows, and a custom workout that is created, read back with a header for every day and deleted.
 * It also checks that the database file is copied again when it is missing. Header rows are
 * Exercise objects with type 1, which the names helper brackets so a whole list can be compared as
 * one string.
 */
package com.lannera.cmh.body.building.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lannera.cmh.body.building.R;
import com.lannera.cmh.body.building.model.Exercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper helper = new DatabaseHelper(context);

    /**
     * Brackets header rows and ends every name with ";". For example, a Day 1 header followed by
     * Bench Press gives "[Day 1];Bench Press;".
     */
    private String names(ArrayList<Exercise> rows) {
        StringBuilder names = new StringBuilder();
        for (Exercise row : rows) {
            names.append(row.type == 1 ? "[" + row.getName() + "]" : row.getName()).append(";");
        }
        return names.toString();
    }

    @Test
    public void guidesComeWithDayHeadersAndTitles() {
        ArrayList<Exercise> categories = new ArrayList<>();
        helper.getCategories(categories);
        assertEquals(3, categories.size());
        assertEquals("workout/beginner.png", categories.get(0).getImage());
        // Workout 1 read over 2 days gives a header for each day followed by that day's exercises.
        assertEquals("[Day 1];Bench Press;Squat;[Day 2];Lunge;Deadlift;", names(helper.getWorkoutExercises(1, 2)));
        assertEquals("Day 2", helper.getDayTitle(2));
        // A day with no title gives an empty string, not null.
        assertEquals("", helper.getDayTitle(9));
    }

    @Test
    public void customWorkoutIsBuiltReadWithEmptyDaysAndDeleted() {
        // insertWorkout returns the new id, which is then used to link exercises and to read the
        // workout back.
        int workout = helper.insertWorkout("Mine", 3);
        Exercise squat = new Exercise();
        squat.setDay(2);
        squat.setExerciseId(3);
        helper.insertWorkoutExercise(squat, workout);
        ArrayList<Exercise> workouts = new ArrayList<>();
        helper.getWorkouts(workouts);
        assertEquals(1, workouts.size());
        assertEquals("Mine", workouts.get(0).getName());
        String day = context.getString(R.string.day_n);
        // Custom day headers come from the day_n string resource. Every day from 1 to 3 gets one,
        // even the empty days 1 and 3.
        assertEquals("[" + String.format(day, 1) + "];[" + String.format(day, 2) + "];Squat;[" + String.format(day, 3) + "];",
                names(helper.getCustomWorkoutExercises(workout, 3)));
        helper.deleteWorkoutExercises(workout);
        helper.deleteWorkout(workout);
        // getWorkouts is expected to clear the list it is given before filling it, since the same
        // list ends up empty.
        helper.getWorkouts(workouts);
        assertTrue(workouts.isEmpty());
        // With the workout gone, only the three day headers remain, because they are built from
        // the day count argument.
        assertEquals(3, helper.getCustomWorkoutExercises(workout, 3).size());
    }

    @Test
    public void bundledDatabaseIsCopiedAgainWhenItsFileIsMissing() {
        File file = new File(DatabaseHelper.databasePath + DatabaseHelper.databaseName);
        // Constructing the helper has already copied the bundled file to databasePath +
        // databaseName.
        assertTrue(file.exists());
        helper.deleteDatabase();
        assertFalse(file.exists());
        ArrayList<Exercise> types = new ArrayList<>();
        // A new helper copies the file again and can read the three exercise types.
        new DatabaseHelper(context).getExerciseTypes(types);
        assertEquals(3, types.size());
    }
}

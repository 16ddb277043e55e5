/*
 * Gives the app access to a prebuilt SQLite database that ships zipped in the assets and holds
 * exercises, photos, workout guides and categories per language, plus tables for custom workouts
 * and reminders. The constructor records the database folder in a static path. Unless a preference
 * flag says the copy was made and the file still exists, it unzips the asset over database.db.
 * Each query or write method opens a connection into the shared database field with openDatabase,
 * uses it, then closes it, so calls that overlap on one instance share that single field. Text
 * queries filter on the device's language code and join in English rows as a fallback for names
 * and descriptions.
 */
package com.lannera.cmh.body.building.b;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannera.cmh.body.building.R;
import com.lannera.cmh.body.building.model.Alarm;
import com.lannera.cmh.body.building.model.Exercise;
import com.lannera.cmh.body.building.model.ExerciseDetail;
import com.lannera.cmh.body.building.util.AlarmScheduler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipInputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static and rewritten by every constructor with the context's database folder and a closing
     * slash. deleteDatabase and openDatabase need an instance to have been built first.
     */
    public static String databasePath;
    /**
     * The same file name is used by SQLiteOpenHelper and by the path that openDatabase opens
     * directly.
     */
    public static String databaseName = "database.db";
    private final Context context;
    /**
     * Set by openDatabase and closed by each method before it returns, so it is valid only during
     * one call.
     */
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Version 1 is passed, so onUpgrade runs only when the stored version is below this
        // number.
        super(context, databaseName, null, 1);
        this.context = context;
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";

        // The copy check runs on every construction, so any code that builds a helper, such as
        // ReminderAdapter, may trigger the unzip.
        this.checkDatabase();
    }

    /**
     * Left empty because the schema comes from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // A higher version deletes the database file. The next construction then finds it missing
        // in isDatabaseCopied and copies it again.
        if (newVersion > oldVersion) {
            deleteDatabase();
        }
    }

    /**
     * Returns true only when the preference flag is set and the file exists at databasePath. For
     * example, after deleteDatabase removes the file, the check returns false even though the flag
     * is still set, and a copy follows.
     */
    private boolean isDatabaseCopied() {
        boolean databaseExists = false;
        try {
            databaseExists = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .getBoolean("save database", false);
            if (databaseExists) {
                String myPath = databasePath + databaseName;
                File ff = new File(myPath);
                databaseExists = ff.exists();
            }
        } catch (SQLiteException e) {

        }
        return databaseExists;
    }

    /**
     * Reads database.zip from the assets and writes each entry's contents to databasePath +
     * databaseName, so with several entries the last one written stays. The flag is set only after
     * the whole loop; an IOException skips it and the next check tries again.
     */
    private void copyDatabase() {
        try {
            InputStream mInput = this.context.getAssets().open("database.zip");
            ZipInputStream zis = new ZipInputStream(
                    new BufferedInputStream(mInput));
            while (zis.getNextEntry() != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                String entryName = databasePath + databaseName;
                OutputStream mOutput = new FileOutputStream(entryName);
                int size;
                // Each chunk read is written straight to the file; baos holds one read at a time
                // and is reset after each write.
                while ((size = zis.read(buff)) != -1) {
                    baos.write(buff, 0, size);
                    mOutput.write(baos.toByteArray());
                    baos.reset();
                }

                mOutput.close();

                zis.closeEntry();
            }

            zis.close();

            SharedPreferences.Editor ed = this.context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            ed.putBoolean("save database", true);
            // commit writes the flag synchronously before the constructor goes on.
            ed.commit();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns the new row id cast to int; insert returns -1 on failure, so -1 comes back in that
     * case.
     */
    public int insertReminder(Alarm reminder) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("time", reminder.getTime());
        values.put("repeat", reminder.getRepeat());
        values.put("active", reminder.getActive());
        values.put("sound", reminder.getSound());
        values.put("sound_uri", reminder.getSoundUri());
        values.put("time_id", reminder.getTimeId());
        int id = (int) database.insert("reminder", null, values);
        database.close();
        return id;
    }

    /**
     * Stores the program name in the nume column together with its day count. The returned id is
     * the workout id that insertWorkoutExercise and getCustomWorkoutExercises take.
     */
    public int insertWorkout(String programName, int nmbDays) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("nume", programName);
        values.put("nmb_days", nmbDays);
        long id = database.insert("workouts", null, values);
        database.close();
        return (int) id;
    }

    /**
     * Returns the title of the last row matched for this language and day, or an empty string when
     * no row matches.
     */
    public String getDayTitle(int day) {
        openDatabase();
        String titleQuery = "SELECT title from days where lang = '"+getLanguage()+"' and id_day = " + day;
        Cursor cursor;

        String result = "";

        cursor = database.rawQuery(titleQuery, null);
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return result;
    }

    /**
     * Builds a flat list for a guide program: a header item (type 1) each time the day number
     * changes from one row to the next, followed by exercise items (type 0). The query has no
     * ORDER BY, so the headers follow the order the rows come back in.
     */
    public ArrayList<Exercise> getWorkoutExercises(int categoryId, int nmb_days) {
        openDatabase();
        ArrayList<Exercise> workouts = new ArrayList<>();

        String workoutsQuery = "SELECT a.id,a.nume,b.name,c.day,d.nume from guides c  left join exercices a on a.id_exercice = c.id_exercices left join foto b on a.id_exercice = b.id_exercice" +
                " left join exercices d on a.id_exercice = d.id_exercice" +
                " where a.lang = '"+getLanguage()+"' " +
                "and c.id_categ_guide = " + categoryId + " and c.id_num_days = " + nmb_days + " and d.lang = 'en'";
        Cursor cursor;

        int day = 0;

        cursor = database.rawQuery(workoutsQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // day starts at 0, so the first row adds a header unless its day is 0.
                if (day != cursor.getInt(3)) {
                    day = cursor.getInt(3);
                    Exercise header = new Exercise();
                    header.type = 1;

                    // Only days 1 to 4 get a name; any other day still adds a header with its name
                    // left unset.
                    switch (day) {
                        case 1:
                            header.setName(context.getResources().getString(R.string.day_1));
                            break;
                        case 2:
                            header.setName(context.getResources().getString(R.string.day_2));
                            break;
                        case 3:
                            header.setName(context.getResources().getString(R.string.day_3));
                            break;
                        case 4:
                            header.setName(context.getResources().getString(R.string.day_4));
                            break;

                    }

                    workouts.add(header);
                }

                Exercise workout = new Exercise();
                workout.setId(cursor.getInt(0));
                // Uses the localized name when it is non-blank, removing literal backslash-n
                // sequences; otherwise it takes the English name from the second join (column 4).
                if (cursor.getString(1) != null && cursor.getString(1).trim().length() > 0) {
                    workout.setName(cursor.getString(1).replaceAll("\\\\n", ""));
                } else {
                    workout.setName(cursor.getString(4));
                }

                workout.type = 0;
                // Points at the first image frame; for example, a foto name of push gives
                // images/push1.png, which ExerciseAdapter2 loads from the assets.
                workout.setImage("images/" + cursor.getString(2) + "1.png");
                String subtitle = context.getResources().getString(R.string.s1);
                // Subtitle s1 is the default for any category other than 2 or 3.
                if (categoryId == 2) {
                    subtitle = context.getResources().getString(R.string.s2);
                } else if (categoryId == 3) {
                    subtitle = context.getResources().getString(R.string.s3);
                }
                workout.setSubtitle(subtitle);
                workouts.add(workout);


            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return workouts;
    }

    public void checkDatabase() {
        boolean dbExist = isDatabaseCopied();
        if (!dbExist) {
            // creates the "databases" folder before copying
            this.getReadableDatabase();
            // Closed before the copy so the helper's own connection is not open while the file is
            // replaced.
            this.close();
            copyDatabase();
        }

    }

    /**
     * Links one exercise to a custom workout on a given day, storing the exercise's getExerciseId
     * value rather than its row id.
     */
    public void insertWorkoutExercise(Exercise exercise, int work_id) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("day", exercise.getDay());
        values.put("id_exercices", exercise.getExerciseId());
        values.put("id_workouts", work_id);
        database.insert("work_custom", null, values);
        database.close();

    }

    public void getExerciseTypes(ArrayList<Exercise> data) {
        openDatabase();
        // Clears the caller's list first, so it ends up holding only this language's exercise
        // types.
        data.clear();
        String query = "SELECT id_type,nume,foto from exercices_types where lang = '"+getLanguage()+"'";

        Cursor cursor;

        cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Exercise presentation = new Exercise();
                presentation.setId(cursor.getInt(0));
                presentation.setName(cursor.getString(1));
                presentation.setImage("exercises/" + cursor.getString(2)+".png");
                data.add(presentation);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
    }

    /**
     * Column 4 (id_exercice) goes into exerciseId, the value insertWorkoutExercise stores; column
     * 0, the per-language row id, goes into id.
     */
    public ArrayList<Exercise> getExercisesByType(int typeId) {
        openDatabase();
        ArrayList<Exercise> exercises = new ArrayList<>();

        String query = "SELECT a.id,a.nume,b.name , c.nume, a.id_exercice from exercices a" +
                " left join foto b on a.id_exercice = b.id_exercice" +
                " left join exercices c on a.id_exercice = c.id_exercice where a.lang = '"+getLanguage()+"'" +
                " and a.id_type = " + typeId + " and c.lang = 'en'";

        Cursor cursor;

        cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Exercise exercise = new Exercise();
                exercise.setId(cursor.getInt(0));
                if (cursor.getString(1) != null && cursor.getString(1).trim().length() > 0) {
                    exercise.setName(cursor.getString(1).replaceAll("\\\\n", ""));
                } else {
                    exercise.setName(cursor.getString(3));
                }

                exercise.setImage("images/" + cursor.getString(2) + "1.png");
                exercise.setExerciseId(cursor.getInt(4));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return exercises;
    }

    /**
     * Builds a custom workout list with a header for every day from 1 to numOfDays, including days
     * with no exercises. For example, with numOfDays 4 and exercises on days 2 and 4, the list is
     * header 1, header 2, its exercises, header 3, header 4, its exercises.
     */
    public ArrayList<Exercise> getCustomWorkoutExercises(int workoutId, int numOfDays) {
        openDatabase();
        ArrayList<Exercise> workouts = new ArrayList<>();

        String workoutsQuery = "SELECT a.id,a.nume,c.name,b.day,d.nume,a.id_exercice from work_custom b" +
                " left join exercices a on a.id_exercice = b.id_exercices" +
                " left join exercices d on a.id_exercice = d.id_exercice" +
                " left join foto c on a.id_exercice = c.id_exercice where b.id_workouts = " + workoutId + " and d.lang = 'en' and a.lang = '"+getLanguage()+"'";

        Cursor cursor;

        int day = 0;

        cursor = database.rawQuery(workoutsQuery, null);
        if (cursor.moveToFirst()) {
            do {
                if (day != cursor.getInt(3)) {
                    // headers for the empty days before this one
                    if (day == 0) {
                        for (int i = 1; i < cursor.getInt(3); i++) {
                            Exercise header = new Exercise();
                            header.type = 1;
                            header.setName(String.format(context.getResources().getString(R.string.day_n), i));
                            header.setDay(i);
                            workouts.add(header);
                        }
                    } else {
                        for (int i = day + 1; i < cursor.getInt(3); i++) {
                            Exercise header = new Exercise();
                            header.type = 1;
                            header.setName(String.format(context.getResources().getString(R.string.day_n), i));
                            header.setDay(i);
                            workouts.add(header);
                        }
                    }
                    day = cursor.getInt(3);
                    Exercise header = new Exercise();
                    header.setDay(day);
                    header.type = 1;
                    header.setName(String.format(context.getResources().getString(R.string.day_n), day));
                    workouts.add(header);
                }
                Exercise workout = new Exercise();
                workout.setId(cursor.getInt(0));
                if (cursor.getString(1) != null && cursor.getString(1).trim().length() > 0) {
                    workout.setName(cursor.getString(1).replaceAll("\\\\n", ""));
                } else {
                    workout.setName(cursor.getString(4));
                }

                // Each item keeps its day and id_exercice, the two values insertWorkoutExercise
                // writes.
                workout.setDay(cursor.getInt(3));
                workout.setExerciseId(cursor.getInt(5));
                workout.type = 0;
                workout.setImage("images/" + cursor.getString(2) + "1.png");
                workouts.add(workout);
            } while (cursor.moveToNext());
        }

        // headers for the remaining empty days
        for (int i = day + 1; i <= numOfDays; i++) {
            Exercise header = new Exercise();
            header.type = 1;
            header.setName(String.format(context.getResources().getString(R.string.day_n), i));
            header.setDay(i);
            workouts.add(header);
        }

        cursor.close();
        database.close();
        return workouts;

    }

    /**
     * Deletes the file at the static path. The preference flag stays set, and isDatabaseCopied
     * handles that by also checking that the file exists.
     */
    public void deleteDatabase() {
        File file = new File(databasePath + databaseName);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }

    }

    /**
     * Writes every reminder column back, matching the row by id through a bound argument.
     */
    public void updateReminder(Alarm reminder) {
        openDatabase();
        ContentValues values;
        values = new ContentValues();

        values.put("time", reminder.getTime());
        values.put("repeat", reminder.getRepeat());
        values.put("active", reminder.getActive());
        values.put("sound", reminder.getSound());
        values.put("sound_uri", reminder.getSoundUri());
        values.put("time_id", reminder.getTimeId());

        database.update("reminder", values, "id = ?",
                new String[]{reminder.getId() + ""});
        database.close();
    }

    /**
     * Fills the caller's list with this language's guide categories, with images under workout/.
     */
    public void getCategories(ArrayList<Exercise> data) {
        openDatabase();
        data.clear();
        String query = "SELECT id_categ,categ_name,image from categories_guides where lang = '"+getLanguage()+"'";

        Cursor cursor;

        cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Exercise presentation = new Exercise();
                presentation.setId(cursor.getInt(0));
                presentation.setName(cursor.getString(1));
                presentation.setImage("workout/" + cursor.getString(2)+".png");
                data.add(presentation);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
    }

    /**
     * Returns sound_uri from the first match, or an empty string when no reminder has this id.
     */
    public String getReminderSound(int reminderId) {
        openDatabase();

        String soundQuery = "SELECT sound_uri from reminder where id = " + reminderId;
        Cursor cursor;

        String result = "";

        cursor = database.rawQuery(soundQuery, null);
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        database.close();
        return result;
    }

    /**
     * CREATE_IF_NECESSARY creates an empty file when none exists, so a call before the copy yields
     * a database without the expected tables.
     */
    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(databasePath + databaseName,
                null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    /**
     * Custom workouts are not filtered by language, and all of them share one image.
     */
    public void getWorkouts(ArrayList<Exercise> data) {
        openDatabase();
        data.clear();
        String query = "SELECT id,nume,nmb_days from workouts";
        Cursor cursor;
        cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Exercise presentation = new Exercise();
                presentation.setId(cursor.getInt(0));
                presentation.setName(cursor.getString(1));
                presentation.setImage("custom/ic_myworkout.png");
                presentation.setNumDays(cursor.getInt(2));
                data.add(presentation);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

    }

    /**
     * For each photo row of the exercise, the first row sets the name, description and ids, and
     * expands the images from its number column. For example, name curl with number 3 gives curl1,
     * curl2 and curl3. Any later row appends only its bare photo name.
     */
    public ExerciseDetail getExerciseDetail(int exerciseId) {
        openDatabase();
        ExerciseDetail detail = new ExerciseDetail();

        String query = "SELECT a.nume, a.text , b.name,b.number,a.id,a.id_exercice,c.nume,c.text from exercices a" +
                " left join foto b on a.id_exercice = b.id_exercice" +
                " left join exercices c on a.id_exercice = c.id_exercice where a.lang = '"+getLanguage()+"'" +
                " and a.id = " + exerciseId + " and c.lang = 'en'";
        Cursor cursor;
        cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {

                if (detail.getImages() == null) {
                    if (cursor.getString(0) != null && cursor.getString(0).trim().length() > 0) {
                        detail.setName(cursor.getString(0).replaceAll("\\\\n", ""));
                    } else {
                        detail.setName(cursor.getString(6));
                    }
                    if (cursor.getString(1) != null && cursor.getString(1).trim().length() > 0) {
                        detail.setDescription(cursor.getString(1));
                    } else {
                        detail.setDescription(cursor.getString(7));
                    }

                    ArrayList<String> images = new ArrayList<>();
                    int nmb = cursor.getInt(3);
                    for (int i = 1; i <= nmb; i++) {
                        images.add(cursor.getString(2) + i);
                    }
                    detail.setImages(images);
                    detail.setId(cursor.getInt(4));
                    detail.setExerciseId(cursor.getInt(5));
                } else {
                    detail.getImages().add(cursor.getString(2));
                }


            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return detail;

    }

    /**
     * The default locale's language code, such as en, is matched against each table's lang column.
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public ArrayList<Alarm> getReminders() {
        openDatabase();
        ArrayList<Alarm> result = new ArrayList<>();
        Cursor cursor;

        cursor = database.rawQuery("SELECT id,time,active,repeat,sound,sound_uri,time_id from reminder", null);
        if (cursor.moveToFirst()) {
            do {
                Alarm reminder = new Alarm();
                reminder.setId(cursor.getInt(0));
                reminder.setTime(cursor.getString(1));
                reminder.setActive(cursor.getInt(2));
                // The repeat text comes from time_id (column 6) through AlarmScheduler, the same
                // ids the adapter saves when the repeat days change.
                reminder.setRepeat(AlarmScheduler.timeIdsToRepeats(cursor.getString(6), context));
                reminder.setSound(cursor.getString(4));
                reminder.setSoundUri(cursor.getString(5));
                reminder.setTimeId(cursor.getString(6));

                result.add(reminder);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return result;
    }

    /**
     * Removes all exercise links of one custom workout; deleteWorkout removes only the workouts
     * row, so both calls are needed to drop a workout fully.
     */
    public void deleteWorkoutExercises(int id) {
        openDatabase();
        database.delete("work_custom", "id_workouts = ?",
                new String[]{id + ""});
        database.close();
    }

    public void deleteWorkout(int id) {
        openDatabase();
        database.delete("workouts", "id = ?",
                new String[]{id + ""});
        database.close();

    }

    /**
     * Deletes only the stored row; cancelling the scheduled alarm is done separately, as
     * ReminderAdapter does before calling its remove listener.
     */
    public void deleteReminder(int id) {
        openDatabase();
        database.delete("reminder", "id = ?",
                new String[]{id + ""});
        database.close();
    }
}

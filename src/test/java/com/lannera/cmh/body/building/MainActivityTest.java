/*
 * Drives the home screen through Robolectric and checks three things. First, that every home
 * button opens the right screen or dialog. Second, that the list goes from types to exercises to a
 * details screen and back. Third, that choosing a language in the dialog saves it, switches the
 * default locale and relists the types in that language. Each test builds a new activity through
 * the controller field and reads results from Robolectric's record of started activities and shown
 * dialogs.
 */
package com.lannera.cmh.body.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannera.cmh.body.building.model.Exercise;
import com.lannera.cmh.body.building.widget.ChangeLanguageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for every test method, so each test gets its own MainActivity,
     * already taken through setup() to a resumed, visible state.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    /**
     * getNextStartedActivity takes the oldest recorded start off the queue, so the button should
     * be the only thing that started an activity since the last read. If the click starts nothing,
     * the result is null and the chained call throws NullPointerException.
     */
    private String started(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Assumes the list adapter holds Exercise objects, for both the type rows and the exercise
     * rows; any other item type fails with ClassCastException.
     */
    private String firstName(MainActivity activity) {
        return ((Exercise) ((ListView) activity.findViewById(R.id.list)).getItemAtPosition(0)).getName();
    }

    @Test
    public void launcherOpensHomeWhichReachesEveryScreen() {
        MainActivity activity = controller.get();
        // The launch intent is resolved from the manifest, so this checks that MainActivity is the
        // app's launcher entry.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Array order fixes the extra each button must send: index type - 1, so btn_one_rep at
        // index 2 must send type 3. The default of 0 in getIntExtra makes a missing extra fail.
        int[] calculators = {R.id.btn_bmi, R.id.btn_fat, R.id.btn_one_rep, R.id.btn_calories};
        for (int type = 1; type <= 4; type++) {
            activity.findViewById(calculators[type - 1]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CaculateActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("type", 0));
        }
        assertEquals(ReminderActivity.class.getName(), started(activity, R.id.btn_reminders));
        // The language button starts no activity; it only shows ChangeLanguageDialog.
        activity.findViewById(R.id.btn_language).performClick();
        assertEquals(ChangeLanguageDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void browsesTypesThenExercisesThenDetail() {
        MainActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        assertEquals("Chest", firstName(activity));
        // Clicking a type refills the same ListView with that type's exercises rather than
        // starting a screen. Here the Chest row gives 2 exercises.
        shadowOf(list).performItemClick(0);
        assertEquals(2, list.getCount());
        assertEquals("Bench Press", firstName(activity));
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The row at position 1 is expected to send 2 as its "detail" extra.
        assertEquals(2, detail.getIntExtra("detail", 0));
        // Back on the exercise level returns to the type list instead of finishing the activity.
        activity.onBackPressed();
        assertEquals("Chest", firstName(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickingFrenchSavesItAndListsFrenchTypes() {
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btn_language).performClick();
        ChangeLanguageDialog dialog = (ChangeLanguageDialog) ShadowDialog.getLatestDialog();
        assertEquals(14, ((RadioGroup) dialog.findViewById(R.id.language)).getChildCount());
        // Cancel closes the dialog without writing the "language" preference and leaves the
        // English names in place.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("language", null));
        assertEquals("Chest", firstName(activity));

        activity.findViewById(R.id.btn_language).performClick();
        dialog = (ChangeLanguageDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.language)).getChildAt(1)).performClick();
        assertEquals("fr", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("language", null));
        assertEquals("fr", Locale.getDefault().getLanguage());
        // Runs the main-looper work the language change posted, so the list, read again through
        // the controller, shows the French type name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Poitrine", firstName(controller.get()));
    }
}

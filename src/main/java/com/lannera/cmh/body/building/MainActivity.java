/*
 * Home screen with one list that has two modes. onCreate applies the saved language, gives the
 * shared items list to ExerciseAdapter2 and the ListView, and fills it with exercise types.
 * Tapping a type swaps the same list for that type's exercises, tapping an exercise opens
 * DetailsActivity, and Back returns from exercises to types before it leaves the screen.
 * showingExercises records which mode items is in, and the tap and Back handlers both branch on
 * it. The buttons open the reminders, the language dialog, or CaculateActivity with a calculator
 * type.
 */
package com.lannera.cmh.body.building;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannera.cmh.body.building.a.ExerciseAdapter2;
import com.lannera.cmh.body.building.b.DatabaseHelper;
import com.lannera.cmh.body.building.model.Exercise;
import com.lannera.cmh.body.building.util.AlarmScheduler;
import com.lannera.cmh.body.building.widget.ChangeLanguageDialog;

import java.util.ArrayList;

/**
 * Home screen: the calculators, the reminders and the language, above one list that shows the
 * exercise types, or the exercises of the type tapped.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * The adapter holds this same list, so both modes refill it in place and then notify; a new
     * list object would leave the adapter showing the old rows.
     */
    private final ArrayList<Exercise> items = new ArrayList<>();
    private DatabaseHelper database;
    private ExerciseAdapter2 adapter;
    private boolean showingExercises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that the layout and title load in the
        // saved language.
        AlarmScheduler.applyLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        database = new DatabaseHelper(this);
        adapter = new ExerciseAdapter2(this, items);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        showTypes();
    }

    private void showTypes() {
        database.getExerciseTypes(items);
        showingExercises = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In types mode the item's id is the type id passed to getExercisesByType; in exercises
        // mode it is the id sent to DetailsActivity as "detail".
        Exercise item = items.get(position);
        if (showingExercises) {
            Intent intent = new Intent(this, DetailsActivity.class);
            intent.putExtra("detail", item.getId());
            startActivity(intent);
        } else {
            ArrayList<Exercise> exercises = database.getExercisesByType(item.getId());
            items.clear();
            items.addAll(exercises);
            showingExercises = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (showingExercises) {
            showTypes();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reminders) {
            startActivity(new Intent(this, ReminderActivity.class));
        } else if (id == R.id.btn_language) {
            ChangeLanguageDialog dialog = new ChangeLanguageDialog(this);
            dialog.setListener(new ChangeLanguageDialog.LanguageChangeListener() {
                @Override
                public void onLanguageChanged() {
                    // Rebuilding the activity runs onCreate again, and that applies the newly
                    // saved language.
                    recreate();
                }
            });
            dialog.show();
        } else {
            // btn_bmi gives 1, btn_fat 2 and btn_one_rep 3; any other id gives 4, which
            // CaculateActivityTest opens as the daily calorie calculator.
            int type = id == R.id.btn_bmi ? 1 : id == R.id.btn_fat ? 2 : id == R.id.btn_one_rep ? 3 : 4;
            Intent intent = new Intent(this, CaculateActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }
}

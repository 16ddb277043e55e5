/*
 * Shows one exercise, loaded from the database by the "detail" id extra. Its images appear in a
 * paged view with a circle indicator, its description as text, and its name as a scrolling toolbar
 * title. onCreate must install the toolbar before setupContent loads the exercise, and both before
 * setupTitle uses them. The play button opens the exercise video from local storage, first
 * downloading it in the background when it is missing and the network is available.
 */
package com.lannera.cmh.body.building;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.cmh.body.building.a.WorkoutPagerAdapter;
import com.lannera.cmh.body.building.b.DatabaseHelper;
import com.lannera.cmh.body.building.model.ExerciseDetail;
import com.lannera.cmh.body.building.util.AdBanner;
import com.lannera.cmh.body.building.util.AlarmScheduler;
import com.lannera.cmh.body.building.util.Downloader;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Comes from the "detail" extra, defaulting to 1 when absent.
     */
    private int detailId;
    
    private DatabaseHelper databaseHelper;
    private TextView descriptionText;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private WorkoutPagerAdapter pagerAdapter;

    private ExerciseDetail exercise;
    private AdBanner adBanner;

    private void setupContent() {
        adBanner = new AdBanner(this, true, false);
        databaseHelper = new DatabaseHelper(this);
        // Loaded here and reused by setupTitle and onClick, so setupContent has to run first.
        exercise = databaseHelper.getExerciseDetail(detailId);
        descriptionText = (TextView) findViewById(R.id.text);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pagerAdapter = new WorkoutPagerAdapter(getSupportFragmentManager(),
                exercise.getImages());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);

        // Null, empty or blank-only descriptions hide the text view.
        if (exercise.getDescription() != null && exercise.getDescription().trim().length() != 0) {
            // The regex matches a literal backslash followed by n in the stored text, so a stored
            // "Step 1\nStep 2" is shown on two lines.
            descriptionText.setText(exercise.getDescription().replaceAll("\\\\n",
                    System.getProperty("line.separator")));
        } else {
            descriptionText.setVisibility(View.GONE);
        }

    }

    private void setupTitle() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(exercise.getName());
        // Reach the toolbar's private title view so a long title scrolls as a marquee
        try {
            // mTitleTextView is a private Toolbar field; if it is absent or not accessible, the
            // exceptions are ignored and the ordinary title set above stays.
            Field titleField = toolbar.getClass().getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            TextView barTitleView;
            barTitleView = (TextView) titleField.get(toolbar);
            barTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            barTitleView.setFocusable(true);
            barTitleView.setFocusableInTouchMode(true);
            barTitleView.requestFocus();
            barTitleView.setSingleLine(true);
            // A marquee scrolls only while its view is selected and single-line; a repeat limit of
            // -1 makes it loop without end.
            barTitleView.setSelected(true);
            barTitleView.setMarqueeRepeatLimit(-1);
            barTitleView.setText(exercise.getName());
        } catch (NoSuchFieldException e) { // no problem
        } catch (IllegalAccessException e) { // no problem
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPlay) {
            // Declared final because the download listener below reads it after the task ends.
            final String videoName = exercise.getVideoName() + ".mp4";
            // A video already on the device plays at once without using the network.
            if (AlarmScheduler.fileExists(videoName)) {
                Intent intent = new Intent(this, PlayViewActivity.class);
                intent.putExtra("path", AlarmScheduler.getVideoPath(videoName));
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.stay);
            } else if (AlarmScheduler.isNetworkAvailable(this)) {
                Downloader 
                    dwdTask = new Downloader(this, videoName);
                dwdTask.setListener(new Downloader.DownloadListener() {                    
                    @Override
                    public void onDownloadFinished(boolean result) {
                        if (result) {
                            Intent intent = new Intent(DetailsActivity.this, PlayViewActivity.class);
                            intent.putExtra("path", AlarmScheduler.getVideoPath(videoName));
                            startActivity(intent);
                            overridePendingTransition(R.anim.zoom_in, R.anim.stay);
                        } else {
                            Toast.makeText(DetailsActivity.this, R.string.download_fails,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Runs the download on the executor from AlarmScheduler. The listener then opens
                // the player on success or shows a toast on failure.
                dwdTask.executeOnExecutor(AlarmScheduler.getExecutor());                
            } else {
                Toast.makeText(this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmScheduler.applyLanguage(this);
        detailId = getIntent().getIntExtra("detail", 1);
        setContentView(R.layout.activity_details);
        // Must come before setupTitle, which calls getSupportActionBar on the toolbar installed
        // here.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupContent();
        setupTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}

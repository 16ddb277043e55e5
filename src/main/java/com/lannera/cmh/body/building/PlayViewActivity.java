/*
 * Applies the saved language, then fills the screen with a VideoView that has playback controls
 * and starts the path from the "path" extra.
 */
package com.lannera.cmh.body.building;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lannera.cmh.body.building.util.AlarmScheduler;

/**
 * Plays the video file named by the "path" extra.
 */
public class PlayViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AlarmScheduler.applyLanguage(this);
        super.onCreate(savedInstanceState);
        // The VideoView is built in code as the only content, so DetailsActivityTest finds it as
        // the first child of android.R.id.content.
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}

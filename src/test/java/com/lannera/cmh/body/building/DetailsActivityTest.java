/*
 * Robolectric tests for DetailsActivity: the title, the description, the image pages, and what the
 * play button does. play taps the button, waits for any download queued on AlarmScheduler's single
 * executor, then idles the main looper so the result's toast or activity start takes effect.
 * playedPath starts the PlayViewActivity that was asked for and reads the path its VideoView
 * plays. The download test runs a stub HTTP server on the port taken from video_url.
 */
package com.lannera.cmh.body.building;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lannera.cmh.body.building.util.AlarmScheduler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private DetailsActivity open(int detail) {
        Intent intent = new Intent(context, DetailsActivity.class).putExtra("detail", detail);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /**
     * Taps play and waits for a download, if one started, to finish.
     */
    private static void play(DetailsActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnPlay).performClick();
        // The countdown queues behind any download already on the single-thread executor, so it
        // fires only after that download has finished. With no download queued, it fires at once.
        CountDownLatch done = new CountDownLatch(1);
        AlarmScheduler.getExecutor().execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // onPostExecute and the toast or startActivity it triggers run on the main looper, which
        // only advances here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The path that the player screen, opened as the tap asked, plays.
     */
    private static String playedPath(DetailsActivity activity) {
        // This takes the intent from the queue, so each tap is checked against the activity start
        // that tap itself made.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlayViewActivity player = Robolectric.buildActivity(PlayViewActivity.class, intent).setup().get();
        ViewGroup content = player.findViewById(android.R.id.content);
        return shadowOf((VideoView) content.getChildAt(0)).getVideoPath();
    }

    @Test
    public void showsPagesDescriptionAndTitle() {
        DetailsActivity activity = open(1);
        assertEquals("Bench Press", activity.getTitle().toString());
        // The description must span more than one line.
        assertTrue(((TextView) activity.findViewById(R.id.text)).getText().toString().contains(System.getProperty("line.separator")));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Idling lets the pager create its fragments, which builds the first page's view.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView page = (ImageView) pager.getChildAt(0);
        assertTrue(page.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void playsLocalCopyElseDownloadsIt() throws Exception {
        File video = new File(AlarmScheduler.getVideoPath("video_1.mp4"));
        // The stub server listens where Downloader connects, because both take the port from the
        // same string.
        int port = URI.create(context.getString(R.string.video_url)).getPort();
        HttpServer server = VideoServer.start(new File("stubs/videos"), port);
        try {
            DetailsActivity activity = open(1);
            // The test starts with no local copy, so the first tap has to download.
            assertFalse(video.exists());
            play(activity);
            // The saved file is byte for byte the file the stub served.
            assertArrayEquals(Files.readAllBytes(new File("stubs/videos/video_1.mp4").toPath()), Files.readAllBytes(video.toPath()));
            assertEquals(video.getPath(), playedPath(activity));

            // The second tap finds the file in place and plays the same path.
            play(activity);
            assertEquals(video.getPath(), playedPath(activity));

            // Detail 2's video is not served, so its download fails.
            DetailsActivity noVideo = open(2);
            play(noVideo);
            assertEquals(context.getString(R.string.download_fails), ShadowToast.getTextOfLatestToast());
            // The failed download leaves no file behind, and no player is opened.
            assertFalse(new File(AlarmScheduler.getVideoPath("video_2.mp4")).exists());
            assertNull(shadowOf(noVideo).getNextStartedActivity());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void withoutNetworkShowsItsToast() throws Exception {
        // With no active network, isNetworkAvailable returns false and the tap shows the network
        // toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DetailsActivity activity = open(1);
        play(activity);
        assertEquals(context.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
        // No download and no player follow the network toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

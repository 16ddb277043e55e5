/*
 * Builds the address from the video_url string plus the file name, and the target file from
 * getVideoPath. doInBackground fetches the file and copies it into the target; onPostExecute
 * passes the result to the listener on the main thread. Set the listener before the task finishes,
 * or the result is dropped.
 */
package com.lannera.cmh.body.building.util;

import android.content.Context;
import android.os.AsyncTask;

import com.lannera.cmh.body.building.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one video from the video server into AlarmScheduler.getVideoPath(name), then tells the
 * listener whether it worked. A failure leaves no partial file.
 */
public class Downloader extends AsyncTask<Void, Void, Boolean> {
    private final String address;
    private final File file;
    private DownloadListener listener;

    public Downloader(Context context, String name) {
        // Plain string concatenation, so video_url has to end exactly where the name starts.
        // DetailsActivityTest takes its stub server's port from that same string.
        address = context.getString(R.string.video_url) + name;
        file = new File(AlarmScheduler.getVideoPath(name));
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                // A status other than 200 returns before the file is created, so nothing is left
                // on disk.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // Creates the BodyBuilding folder on the first download; this has no effect once
                // the folder exists.
                file.getParentFile().mkdirs();
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int size;
                    // read returns -1 only at the end of the stream. Copying in 8 KB chunks avoids
                    // holding the whole video in memory.
                    while ((size = input.read(buffer)) != -1) {
                        output.write(buffer, 0, size);
                    }
                } finally {
                    output.close();
                    input.close();
                }
                return true;
            } finally {
                // Runs after both the true and the early false return.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure in connecting, reading or writing removes the partial copy, so
            // fileExists never treats it as a finished video.
            file.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onDownloadFinished(result);
        }
    }

    public interface DownloadListener {
        void onDownloadFinished(boolean result);
    }
}

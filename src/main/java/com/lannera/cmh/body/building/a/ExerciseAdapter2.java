/*
 * Shows a list of Exercise items, each row holding the exercise name and an image read from the
 * app's assets through the Universal Image Loader singleton. The constructor sets up that loader
 * and builds one set of display options that all rows share: a default drawable for loading, empty
 * and failed images, plus memory and disk caching. getView reuses recycled rows through a holder
 * kept in the view's tag.
 */
package com.lannera.cmh.body.building.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lannera.cmh.body.building.R;
import com.lannera.cmh.body.building.model.Exercise;

import java.util.ArrayList;

public class ExerciseAdapter2 extends ArrayAdapter<Exercise> {
    private ArrayList<Exercise> exercises;
    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public ExerciseAdapter2(Context ctx, ArrayList<Exercise> data) {
        super(ctx, R.layout.listview_item, data);
        this.exercises = data;
        // The context must be an Activity, or this cast throws ClassCastException; the Activity is
        // later used to reach the layout inflater service.
        this.activity = (Activity) ctx;

        imageLoader = ImageLoader.getInstance();
        // init runs on the shared singleton each time an adapter is built, using the default
        // configuration for this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
        Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_default);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Keeps a row's views so that a recycled row skips the findViewById lookups.
     */
    private class ExerciseViewHolder {
        private TextView text;
        private ImageView image;
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View vi = v;
        // For a position at or past the end of the list, the incoming view is returned unchanged,
        // and it may be null.
        if (position < exercises.size()) {
            final Exercise exercise = exercises.get(position);
            final ExerciseViewHolder holder;
            if (vi == null) {
                holder = new ExerciseViewHolder();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Rows inflate list_select_exercise_item, not the listview_item layout passed to
                // super.
                vi = inflater.inflate(R.layout.list_select_exercise_item, parent, false);
                holder.text = (TextView) vi.findViewById(R.id.txtText);
                holder.image = (ImageView) vi.findViewById(R.id.imgBook);
                vi.setTag(holder);
            } else {
                holder = (ExerciseViewHolder) vi.getTag();
            }

            // display the exercise image from the assets
            holder.text.setText(exercise.getName());
            try {
                Uri uri = Uri.parse("assets://" + exercise.getImage());
                imageLoader.displayImage(uri.toString(), holder.image, displayOptions);
            } catch (Exception e) {
            }

        }
        return vi;
    }
}

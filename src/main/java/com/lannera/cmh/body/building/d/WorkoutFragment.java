/*
 * Builds an ImageView in code for one exercise page and decodes images/<name>.png from the app
 * assets into it. If the asset cannot be opened, the page falls back to R.drawable.ic_default. The
 * "name" argument must be set before the view is created.
 */
package com.lannera.cmh.body.building.d;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannera.cmh.body.building.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of an exercise: the asset image images/<"name" argument>.png.
 */
public class WorkoutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        try {
            // Example: name "bench_1" opens images/bench_1.png. A missing asset throws
            // IOException, which the catch turns into the default drawable.
            InputStream input = getActivity().getAssets().open("images/" + getArguments().getString("name") + ".png");
            image.setImageBitmap(BitmapFactory.decodeStream(input));
            input.close();
        } catch (IOException e) {
            image.setImageResource(R.drawable.ic_default);
        }
        return image;
    }
}

package com.lannera.cmh.body.building.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannera.cmh.body.building.d.WorkoutFragment;

import java.util.ArrayList;

public class WorkoutPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> images;
    private FragmentManager fragmentManager;

    public WorkoutPagerAdapter(FragmentManager fm, ArrayList<String> images) {
        super(fm);
        fragmentManager = fm;
        this.images = images;
    }

    /**
     * Returns POSITION_NONE for a fragment that the fragment manager holds and POSITION_UNCHANGED
     * for any other.
     */
    @Override
    public int getItemPosition(Object object) {
        if (fragmentManager.getFragments().contains(object)) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    /**
     * Each call makes a new WorkoutFragment whose only argument is the image name at this position
     * under "name". Position must be below images.size().
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new WorkoutFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", images.get(position));
        fragment.setArguments(bundle);
        return fragment;


    }

    /**
     * The page count follows the images list passed in.
     */
    @Override
    public int getCount() {
        return images.size();
    }
}

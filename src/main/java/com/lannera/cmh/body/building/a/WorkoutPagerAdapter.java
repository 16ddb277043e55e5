package com.lannera.cmh.body.building.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannera.cmh.body.building.d.WorkoutFragment;

import java.util.ArrayList;

public class WorkoutPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> titles;
    private FragmentManager fragmentManager;

    public WorkoutPagerAdapter(FragmentManager fm, ArrayList<String> listTitles) {
        super(fm);
        fragmentManager = fm;
        titles = listTitles;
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
     * Each call makes a new WorkoutFragment whose only argument is the title at this position
     * under "name". Position must be below titles.size().
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new WorkoutFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", titles.get(position));
        fragment.setArguments(bundle);
        return fragment;


    }

    /**
     * The page count follows the titles list passed in.
     */
    @Override
    public int getCount() {
        return titles.size();
    }
}

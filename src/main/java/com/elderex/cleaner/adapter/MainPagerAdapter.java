package com.elderex.cleaner.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The main screen's three pages (home, functions, storage). The pages are told when they become
 * visible (setUserVisibleHint): the home pages refresh their storage bars only while visible.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public final ArrayList<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public MainPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        // This constructor uses BEHAVIOR_SET_USER_VISIBLE_HINT, so the pages still get
        // setUserVisibleHint, which the home pages use to know when they are shown.
        super(fragmentManager);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // getItem is called only for a position whose fragment the pager does not already hold, so
        // later changes to the list are not picked up.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

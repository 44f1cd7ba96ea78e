/*
 * Shows one slide of the splash pager by inflating a layout whose resource id travels in the
 * fragment arguments: newInstance stores it, onCreate reads it back into a field, and onCreateView
 * inflates it.
 */
package com.elderex.cleaner.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SlideFragment extends Fragment {

    public int layoutResId;

    /**
     * Arguments are kept when the fragment is recreated, so the id survives where a value set
     * directly on the field would reset.
     */
    public static SlideFragment newInstance(int layoutResId) {
        SlideFragment slideFragment = new SlideFragment();

        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        slideFragment.setArguments(args);
        return slideFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("layoutResId")) {
            layoutResId = getArguments().getInt("layoutResId");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(layoutResId, container, false);


        return rootView;
    }
}

/*
 * Agreement slide of the splash pager: inflates the layout id passed in the arguments under the
 * same key SlideFragment uses, then wires the agreement and privacy links to click listeners that
 * receive this fragment.
 */
package com.elderex.cleaner.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elderex.cleaner.R;

import common.cleaner.app.splash.AgreementClickListener;
import common.cleaner.app.splash.SecondaryClickListener;

public class SlideFragment_agreement extends Fragment {

    public int layoutResId;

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
        // The inflated layout must contain both the agreement and privacy views, or findViewById
        // returns null and this call throws.
        rootView.findViewById(R.id.agreement).setOnClickListener(new AgreementClickListener(this));
        rootView.findViewById(R.id.privacy).setOnClickListener(new SecondaryClickListener(this));

        return rootView;
    }
}

package com.elderex.cleaner.helper;

import android.view.View;

import com.elderex.cleaner.R;
import com.elderex.cleaner.appFile.AppChooseActivity;

/**
 * Opening the chooser's search field hides the toolbar title, which the field takes the place of.
 */
public class SearchClickListener implements View.OnClickListener {
    public final AppChooseActivity activity;

    public SearchClickListener(AppChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The title is hidden, not removed, so SearchCloseListener can show the same view again.
        activity.toolbar.findViewById(R.id.title).setVisibility(View.GONE);
    }
}

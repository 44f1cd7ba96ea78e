package com.elderex.cleaner.helper;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.elderex.cleaner.R;
import com.elderex.cleaner.appFile.AppChooseActivity;

/**
 * Closing the chooser's search field shows the title again and brings back every app.
 */
public class SearchCloseListener implements SearchView.OnCloseListener {
    public final AppChooseActivity activity;

    public SearchCloseListener(AppChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.toolbar.findViewById(R.id.title).setVisibility(View.VISIBLE);
        // The adapter gets the full list object back, so checks made while the list was filtered
        // are still shown.
        activity.appAdapter.list = activity.apps;
        activity.appAdapter.notifyDataSetChanged();
        // false lets the search view collapse as usual.
        return false;
    }
}

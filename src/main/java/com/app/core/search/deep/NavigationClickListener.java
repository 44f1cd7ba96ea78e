package com.app.core.search.deep;

import android.view.View;

import com.elderex.cleaner.assist.deepSearch.deepSearchActivity;

/**
 * The toolbar's back arrow on deepSearchActivity: the same as its back button, which asks first
 * while a search runs.
 */
public final class NavigationClickListener implements View.OnClickListener {
    private final deepSearchActivity activity;

    public NavigationClickListener(deepSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Going through back keeps the question asked while a search runs.
        activity.back(v);
    }
}

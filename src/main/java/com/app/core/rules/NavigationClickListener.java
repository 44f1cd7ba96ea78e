package com.app.core.rules;

import android.view.View;

import com.elderex.cleaner.rules.myRuleBrowseActivity;

/**
 * Toolbar navigation handler of the marked rules: leaves through exitActivity.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final myRuleBrowseActivity activity;

    public NavigationClickListener(myRuleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Leaving goes through the activity's exitActivity, not a plain finish here.
        activity.exitActivity();
    }
}

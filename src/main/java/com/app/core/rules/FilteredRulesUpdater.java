package com.app.core.rules;

import com.elderex.cleaner.rules.myRuleBrowseActivity;

import java.util.ArrayList;

/**
 * Posted to the main thread when the search text changed and filteredRules holds the matches:
 * shows them (a copy, as filteredRules is refilled by the next search), or the empty view.
 */
public final class FilteredRulesUpdater implements Runnable {
    public final myRuleBrowseActivity activity;

    public FilteredRulesUpdater(myRuleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A direct assignment, not updateItems: the list that closing the search returns to is
        // left as it was.
        activity.ruleAdapter.items = new ArrayList<>(activity.filteredRules);
        activity.ruleAdapter.notifyDataSetChanged();
        LoadRulesThread.showListOrEmpty(activity, activity.ruleAdapter.items);
    }
}

package com.app.core.rules;

import com.elderex.cleaner.rules.myRuleBrowseActivity;

import java.util.ArrayList;

/**
 * Posted to the main thread when the menu filter has put the rules of files that have a note into filteredRules: they
 * become the list shown (and the one an emptied search returns to), or the empty view.
 */
public final class BackedUpRulesUpdater implements Runnable {
    public final myRuleBrowseActivity activity;

    public BackedUpRulesUpdater(myRuleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // updateItems, unlike the search updaters, also makes this the list an emptied search
        // returns to; the copy keeps the next filter from changing it.
        activity.ruleAdapter.updateItems(new ArrayList<>(activity.filteredRules));
        activity.ruleAdapter.notifyDataSetChanged();
        LoadRulesThread.showListOrEmpty(activity, activity.ruleAdapter.items);
    }
}

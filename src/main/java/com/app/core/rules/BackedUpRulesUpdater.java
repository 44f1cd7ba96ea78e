package com.app.core.rules;

import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.myRuleBrowseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted to the main thread when the menu filter has picked the rules of files that have a note: they become
 * filteredRules and the list shown (and the one an emptied search returns to), or the empty view.
 */
public final class BackedUpRulesUpdater implements Runnable {
    public final myRuleBrowseActivity activity;
    public final List<rule> matches;

    public BackedUpRulesUpdater(myRuleBrowseActivity activity, List<rule> matches) {
        this.activity = activity;
        this.matches = matches;
    }

    @Override
    public void run() {
        activity.filteredRules = matches;
        activity.ruleAdapter.updateItems(new ArrayList<>(activity.filteredRules));
        activity.ruleAdapter.notifyDataSetChanged();
        LoadRulesThread.showListOrEmpty(activity, activity.ruleAdapter.items);
    }
}

package com.app.core.rules;

import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.myRuleBrowseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted to the main thread when the search text changed, with the matches: they become
 * filteredRules and are shown (a copy, which the list's own changes leave alone), or the empty view.
 */
public final class FilteredRulesUpdater implements Runnable {
    public final myRuleBrowseActivity activity;
    public final String keyword;
    public final List<rule> matches;

    public FilteredRulesUpdater(myRuleBrowseActivity activity, String keyword, List<rule> matches) {
        this.activity = activity;
        this.keyword = keyword;
        this.matches = matches;
    }

    @Override
    public void run() {
        // A later search text has its own result coming.
        if (!keyword.equals(activity.searchKeyword)) {
            return;
        }
        activity.filteredRules = matches;
        activity.ruleAdapter.items = new ArrayList<>(activity.filteredRules);
        activity.ruleAdapter.notifyDataSetChanged();
        LoadRulesThread.showListOrEmpty(activity, activity.ruleAdapter.items);
    }
}

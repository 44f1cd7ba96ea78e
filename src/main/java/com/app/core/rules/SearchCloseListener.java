package com.app.core.rules;

import androidx.appcompat.widget.SearchView;

import com.elderex.cleaner.rules.myRuleBrowseActivity;

/**
 * Closing the search of the marked rules shows the list that was shown before the search.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final myRuleBrowseActivity activity;

    public SearchCloseListener(myRuleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        // Null until LoadRulesThread has posted; before that there is nothing to restore.
        if (activity.ruleAdapter != null) {
            // displayedRules itself is shown, not a copy.
            activity.ruleAdapter.items = activity.displayedRules;
            activity.ruleAdapter.notifyDataSetChanged();
            LoadRulesThread.showListOrEmpty(activity, activity.displayedRules);
        }
        return false;
    }
}

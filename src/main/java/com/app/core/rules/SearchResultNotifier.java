package com.app.core.rules;

import com.elderex.cleaner.database.rule;
import com.elderex.cleaner.rules.ruleBrowseActivity;

import java.util.ArrayList;

/**
 * Posted to the main thread when a submitted search has its matches: they become filteredRules
 * and are shown, unless a later search text has its own result coming.
 */
public final class SearchResultNotifier implements Runnable {
    public final ruleBrowseActivity activity;
    public final String keyword;
    public final ArrayList<rule> matches;

    public SearchResultNotifier(ruleBrowseActivity activity, String keyword, ArrayList<rule> matches) {
        this.activity = activity;
        this.keyword = keyword;
        this.matches = matches;
    }

    @Override
    public void run() {
        if (!keyword.equals(activity.searchKeyword)) {
            return;
        }
        activity.filteredRules = matches;
        activity.adapter.items = activity.filteredRules;
        activity.adapter.notifyDataSetChanged();
    }
}

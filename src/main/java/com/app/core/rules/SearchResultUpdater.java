package com.app.core.rules;

import com.elderex.cleaner.rules.ruleBrowseActivity;

/**
 * Posted to the main thread when the search text changed and filteredRules is filled: shows them.
 */
public final class SearchResultUpdater implements Runnable {
    public final ruleBrowseActivity activity;

    public SearchResultUpdater(ruleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The adapter shares filteredRules, not a copy; refilling it changes the shown list before
        // the next notify.
        activity.adapter.items = activity.filteredRules;
        activity.adapter.notifyDataSetChanged();
    }
}

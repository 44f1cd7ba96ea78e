package com.app.core.rules;

import com.elderex.cleaner.rules.ruleBrowseActivity;

/**
 * Posted to the main thread when a submitted search has filled filteredRules: shows them.
 */
public final class SearchResultNotifier implements Runnable {
    public final ruleBrowseActivity activity;

    public SearchResultNotifier(ruleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The adapter shares filteredRules, not a copy, so the next search that refills it changes
        // this list too.
        activity.adapter.items = activity.filteredRules;
        activity.adapter.notifyDataSetChanged();
    }
}

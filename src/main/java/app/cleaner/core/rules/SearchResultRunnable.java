package app.cleaner.core.rules;

import com.elderex.cleaner.rules.rulesManagerActivity;

/**
 * Posted to the main thread when a submitted search has filled filteredGroups: shows them.
 */
public final class SearchResultRunnable implements Runnable {
    public final rulesManagerActivity activity;

    public SearchResultRunnable(rulesManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The adapter holds filteredGroups itself, not a copy, so the next notify shows later
        // changes to it.
        activity.adapter.groups = activity.filteredGroups;
        activity.adapter.notifyDataSetChanged();
    }
}

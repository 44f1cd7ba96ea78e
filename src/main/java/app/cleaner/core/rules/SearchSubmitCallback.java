package app.cleaner.core.rules;

import com.elderex.cleaner.rules.rulesManagerActivity;

/**
 * Posted to the main thread when the search text changed and filteredGroups is filled: shows them.
 */
public final class SearchSubmitCallback implements Runnable {
    public final rulesManagerActivity activity;

    public SearchSubmitCallback(rulesManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The adapter holds filteredGroups itself, not a copy; CloseListener points it back at
        // allGroups.
        activity.adapter.groups = activity.filteredGroups;
        activity.adapter.notifyDataSetChanged();
    }
}

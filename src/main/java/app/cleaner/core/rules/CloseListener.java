package app.cleaner.core.rules;

import androidx.appcompat.widget.SearchView;

import com.elderex.cleaner.rules.rulesManagerActivity;

/**
 * Closing the rule-group search shows the full list of groups again.
 */
public final class CloseListener implements SearchView.OnCloseListener {
    public final rulesManagerActivity activity;

    public CloseListener(rulesManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        // The adapter points back at the full list, dropping the search result in filteredGroups.
        activity.adapter.groups = activity.allGroups;
        activity.adapter.notifyDataSetChanged();
        // false lets the search view collapse as usual.
        return false;
    }
}

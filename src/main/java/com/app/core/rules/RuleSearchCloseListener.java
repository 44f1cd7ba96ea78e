package com.app.core.rules;

import androidx.appcompat.widget.SearchView;

import com.elderex.cleaner.rules.ruleBrowseActivity;

/**
 * Closing the search of the rule list shows all of the group's rules again.
 */
public final class RuleSearchCloseListener implements SearchView.OnCloseListener {
    public final ruleBrowseActivity activity;

    public RuleSearchCloseListener(ruleBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        // Null until the delayed load has run; the list then stays as it is.
        if (activity.allRules != null) {
            activity.adapter.items = activity.allRules;
            activity.adapter.notifyDataSetChanged();
        }
        // false lets the SearchView close as usual, clearing and collapsing it.
        return false;
    }
}

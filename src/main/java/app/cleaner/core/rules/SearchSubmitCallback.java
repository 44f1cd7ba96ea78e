package app.cleaner.core.rules;

import com.elderex.cleaner.rules.rulesManagerActivity;

import java.util.ArrayList;

/**
 * Posted to the main thread when the search text changed, with the matching groups: they become
 * filteredGroups and are shown, unless a later search text has its own result coming.
 */
public final class SearchSubmitCallback implements Runnable {
    public final rulesManagerActivity activity;
    public final String keyword;
    public final ArrayList<rulesManagerActivity.RuleGroup> matches;

    public SearchSubmitCallback(rulesManagerActivity activity, String keyword, ArrayList<rulesManagerActivity.RuleGroup> matches) {
        this.activity = activity;
        this.keyword = keyword;
        this.matches = matches;
    }

    @Override
    public void run() {
        if (!keyword.equals(activity.searchText)) {
            return;
        }
        activity.filteredGroups = matches;
        activity.adapter.groups = activity.filteredGroups;
        activity.adapter.notifyDataSetChanged();
    }
}

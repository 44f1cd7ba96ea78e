package app.cleaner.ui;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;
import com.ferfalk.simplesearchview.SimpleSearchView;

import java.util.Locale;

/**
 * Filters the list as the search text changes: an app stays when its label or its package name
 * contains the text, ignoring case. The full list is kept in unfilteredList.
 */
public class OnQueryListener implements SimpleSearchView.OnQueryTextListener {
    public final unusedAppsActivity activity;

    public OnQueryListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextCleared() {
        filter("");
        return false;
    }

    public final void filter(String text) {
        // Locale.ROOT keeps case folding the same in every device language; under Turkish rules,
        // for example, "I" would not fold to "i".
        String query = text.toLowerCase(Locale.ROOT);
        // appList is rebuilt from unfilteredList each time, so a narrower and then wider query
        // still finds every match.
        activity.appList.clear();
        for (FileItem item : activity.unfilteredList) {
            // An empty query keeps every app; an app without a name or package is matched only on
            // the field it has.
            if (query.isEmpty()
                    || (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(query))
                    || (item.packageName != null && item.packageName.toLowerCase(Locale.ROOT).contains(query))) {
                activity.appList.add(item);
            }
        }
        activity.filteredList.clear();
        activity.filteredList.addAll(activity.appList);
        activity.adapter.notifyDataSetChanged();
    }
}

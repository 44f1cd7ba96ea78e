package app.cleaner.applications.manager;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.applications.AppManager.appBrowseActivity;
import com.ferfalk.simplesearchview.SimpleSearchView;

import java.util.Locale;

/**
 * Filters the app list as the search text changes: an app stays when its label or its package
 * name contains the text, ignoring case. The full list is kept in initialApps.
 */
public class SearchQueryListener implements SimpleSearchView.OnQueryTextListener {
    public final appBrowseActivity activity;

    public SearchQueryListener(appBrowseActivity activity) {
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
        // Locale.ROOT keeps lowercasing the same on every device language; for example, "I" always
        // becomes "i".
        String query = text.toLowerCase(Locale.ROOT);
        // apps is rebuilt from initialApps on each change, so filters never narrow an already
        // filtered list. An empty query brings back every app.
        activity.apps.clear();
        for (FileItem item : activity.initialApps) {
            // An app with a null label or package name can only match through the other field, or
            // through an empty query.
            if (query.isEmpty()
                    || (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(query))
                    || (item.packageName != null && item.packageName.toLowerCase(Locale.ROOT).contains(query))) {
                activity.apps.add(item);
            }
        }
        // displayedApps is made a copy of apps after every filter, and the whole list is redrawn.
        activity.displayedApps.clear();
        activity.displayedApps.addAll(activity.apps);
        activity.adapter.notifyDataSetChanged();
    }
}

package com.elderex.cleaner.helper;

import androidx.appcompat.widget.SearchView;

import com.elderex.cleaner.appFile.AppChooseActivity;
import com.elderex.cleaner.model.AppData;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters the chooser's list as the search text changes: an app stays when its label or package
 * name contains the text, ignoring case. Checked apps keep their mark, since the rows are the same
 * objects as in the full list.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final AppChooseActivity activity;

    public SearchQueryListener(AppChooseActivity activity) {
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

    public final void filter(String text) {
        // Locale.ROOT makes the lower-casing the same whatever the device language. Both the query
        // and the names are lowered the same way.
        String query = text.toLowerCase(Locale.ROOT);
        // An empty query points the adapter back at the full list instead of building a copy.
        if (query.isEmpty()) {
            activity.appAdapter.list = activity.apps;
        } else {
            ArrayList<AppData> found = new ArrayList<>();
            for (AppData appData : activity.apps) {
                // An app with a null label or package name can still match on the other field.
                if ((appData.appName != null && appData.appName.toLowerCase(Locale.ROOT).contains(query))
                        || (appData.packageName != null && appData.packageName.toLowerCase(Locale.ROOT).contains(query))) {
                    found.add(appData);
                }
            }
            activity.appAdapter.list = found;
        }
        activity.appAdapter.notifyDataSetChanged();
    }
}

package app.cleaner.core.listeners;

import android.view.View;

import com.ferfalk.simplesearchview.SimpleSearchView;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.browse.fileBrowseActivity;

import java.util.Locale;

/**
 * Text typed in fileBrowseActivity's search bar: the list shows the rows (as they were when the
 * search opened, kept in recentFiles) whose name contains the text, ignoring case.
 */
public final class QueryListener implements SimpleSearchView.OnQueryTextListener {
    private final fileBrowseActivity activity;

    public QueryListener(fileBrowseActivity activity) {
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
        return true;
    }

    private void filter(String text) {
        // Until the adapter exists there is no list to redraw, so typing changes nothing.
        if (activity.adapter == null) {
            return;
        }
        // Locale.ROOT keeps lowercasing the same whatever the device language. An empty key
        // matches every name, so clearing the text shows all kept rows.
        String key = text.toLowerCase(Locale.ROOT);
        // files is rebuilt from recentFiles on every change, so a shorter query can bring rows
        // back.
        activity.files.clear();
        for (FileItem item : activity.recentFiles) {
            if (item.name.toLowerCase(Locale.ROOT).contains(key)) {
                activity.files.add(item);
            }
        }
        activity.adapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(activity.files.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        activity.recyclerView.setVisibility(activity.files.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }
}

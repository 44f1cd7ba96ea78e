package app.cleaner.core.listeners;

import com.ferfalk.simplesearchview.SimpleSearchView;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.browse.folderBrowseActivity;

import java.util.Locale;

/**
 * Text typed in folderBrowseActivity's search bar: the list shows the rows of the folder (as they
 * were when the search opened, kept in sourceFiles) whose name contains the text, ignoring case.
 */
public final class SearchQueryListener implements SimpleSearchView.OnQueryTextListener {
    private final folderBrowseActivity activity;

    public SearchQueryListener(folderBrowseActivity activity) {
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
        // Locale.ROOT keeps matching the same on every device language. An empty key matches every
        // name, so clearing shows the whole kept folder.
        String key = text.toLowerCase(Locale.ROOT);
        activity.searchFiles.clear();
        for (FileItem item : activity.sourceFiles) {
            if (item.name.toLowerCase(Locale.ROOT).contains(key)) {
                activity.searchFiles.add(item);
            }
        }
        // files is refilled in place rather than replaced, so fileAdapter, which is used with no
        // null check, sees the new rows after the notify.
        activity.files.clear();
        activity.files.addAll(activity.searchFiles);
        activity.fileAdapter.notifyDataSetChanged();
    }
}

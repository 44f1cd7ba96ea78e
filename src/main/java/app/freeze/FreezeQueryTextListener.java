package app.freeze;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.rootManager.FreezeAppActivity;
import com.ferfalk.simplesearchview.SimpleSearchView;

import java.util.List;
import java.util.Locale;

/**
 * Filters both tabs as the search text changes: an app stays when its label or package name
 * contains the text, ignoring case. The full lists are kept in the snapshots.
 */
public class FreezeQueryTextListener implements SimpleSearchView.OnQueryTextListener {
    public final FreezeAppActivity activity;

    public FreezeQueryTextListener(FreezeAppActivity activity) {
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

    /**
     * The shown lists are cleared and refilled in place, not replaced, always from the full
     * snapshots. An empty text shows every app.
     */
    public final void filter(String text) {
        // Locale.ROOT on both sides keeps the match from depending on the device language.
        String query = text.toLowerCase(Locale.ROOT);
        fill(activity.unfrozenApps, activity.unfrozenSnapshot, query);
        fill(activity.frozenApps, activity.frozenSnapshot, query);
        for (FreezeAppFragment fragment : activity.fragments) {
            fragment.refresh();
        }
        FreezeLoadFinishedRunnable.updateTabTitles(activity);
    }

    private static void fill(List<FileItem> shown, List<FileItem> all, String query) {
        shown.clear();
        for (FileItem item : all) {
            // An app with a null label or package name can still match on the other field, or on
            // an empty query.
            if (query.isEmpty()
                    || (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(query))
                    || (item.packageName != null && item.packageName.toLowerCase(Locale.ROOT).contains(query))) {
                shown.add(item);
            }
        }
    }
}

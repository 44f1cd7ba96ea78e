package app.cleaner.applications.manager;

import com.elderex.cleaner.applications.AppManager.appBrowseActivity;
import com.ferfalk.simplesearchview.SimpleSearchView;

/**
 * Opening the search bar leaves selection mode; closing it brings back the whole app list.
 */
public class SearchViewListener implements SimpleSearchView.SearchViewListener {
    public final appBrowseActivity activity;

    public SearchViewListener(appBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchViewShown() {
        if (activity.selectionMode) {
            // Opening the search bar always ends selection mode, so searching and selecting never
            // overlap.
            activity.deselectAll();
        }
    }

    @Override
    public void onSearchViewClosed() {
        // An empty query matches every app, so this restores the full list from initialApps.
        new SearchQueryListener(activity).filter("");
    }

    @Override
    public void onSearchViewShownAnimation() {
        // The bar appears without an animation of its own.
    }

    @Override
    public void onSearchViewClosedAnimation() {
        // The bar disappears without an animation of its own.
    }
}

package app.cleaner.ui;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;
import com.ferfalk.simplesearchview.SimpleSearchView;

/**
 * Opening the search bar leaves selection mode; closing it brings back the whole list.
 */
public class OnSearchViewListener implements SimpleSearchView.SearchViewListener {
    public final unusedAppsActivity activity;

    public OnSearchViewListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchViewShown() {
        // Checked apps are cleared before the search can change which apps the list shows.
        if (activity.selectionMode) {
            activity.deselectAll();
        }
    }

    @Override
    public void onSearchViewClosed() {
        // A fresh OnQueryListener is enough: the filter keeps no state beyond the activity's
        // lists.
        new OnQueryListener(activity).filter("");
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

package app.freeze;

import com.elderex.cleaner.rootManager.FreezeAppActivity;
import com.ferfalk.simplesearchview.SimpleSearchView;

/**
 * Closing the search bar brings back every app in both tabs.
 */
public class FreezeSearchViewListener implements SimpleSearchView.SearchViewListener {
    public final FreezeAppActivity activity;

    public FreezeSearchViewListener(FreezeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchViewShown() {
        // The lists stay as they are until text is typed.
    }

    @Override
    public void onSearchViewClosed() {
        // A new listener is enough because filter keeps no state of its own. It refills both tabs
        // from the snapshots and updates the counts.
        new FreezeQueryTextListener(activity).filter("");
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

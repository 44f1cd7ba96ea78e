package app.cleaner.core.listeners;

import android.view.View;

import com.elderex.cleaner.browse.folderBrowseActivity;

/** The close arrow of folderBrowseActivity's selection bar: selection ends. */
public final class SelectionNavigationListener implements View.OnClickListener {
    private final folderBrowseActivity activity;

    public SelectionNavigationListener(folderBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is the same call SelectionCheckListener makes when the last row is let go, so both
        // ways end selection alike.
        activity.unselectAll();
    }
}

package app.cleaner.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.applications.unusedApps.unusedAppsActivity;

/**
 * Hides the floating button while the list scrolls down and shows it again when it scrolls up.
 */
public class OnScrollListener extends RecyclerView.OnScrollListener {
    public final unusedAppsActivity activity;

    public OnScrollListener(unusedAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Moves of 10 pixels or less are ignored, so small jitter doesn't toggle the button.
        if (dy > 10 && activity.fab.isShown()) {
            // Checking isShown first means only the first qualifying scroll event calls hide or
            // show.
            activity.fab.hide();
        } else if (dy < -10 && !activity.fab.isShown()) {
            activity.fab.show();
        }
    }
}

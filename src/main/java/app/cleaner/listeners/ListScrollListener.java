package app.cleaner.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.applications.appFile.appFileManagerActivity;

/**
 * Hides the add button while the app list scrolls down and shows it again when it scrolls up.
 */
public class ListScrollListener extends RecyclerView.OnScrollListener {
    public final appFileManagerActivity activity;

    public ListScrollListener(appFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Moves of 10 pixels or less are ignored, so small jitter doesn't toggle the button.
        if (dy > 10 && activity.fab.isShown()) {
            // The isShown checks stop the hide or show animation from restarting on every scroll
            // event.
            activity.fab.hide();
        } else if (dy < -10 && !activity.fab.isShown()) {
            activity.fab.show();
        }
    }
}

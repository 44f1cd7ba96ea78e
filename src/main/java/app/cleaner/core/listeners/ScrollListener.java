package app.cleaner.core.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.browse.fileBrowseActivity;

/**
 * Scrolling fileBrowseActivity's list: the distance is summed in scrollOffset, and a step of more
 * than 10 pixels down hides the button, up shows it again.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    private final fileBrowseActivity activity;

    public ScrollListener(fileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Every step is summed, including the small ones that do not move the button.
        activity.scrollOffset += dy;
        // Steps of 10 pixels or less are ignored. The isShown checks keep hide and show from
        // running again while already in that state.
        if (dy > 10 && activity.fab.isShown()) {
            activity.fab.hide();
        } else if (dy < -10 && !activity.fab.isShown()) {
            activity.fab.show();
        }
    }
}

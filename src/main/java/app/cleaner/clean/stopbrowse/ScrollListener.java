package app.cleaner.clean.stopbrowse;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;

/** Keeps the scroll offset and hides the new-file button while scrolling down, shows it going up. */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final stopBrowseActivity activity;

    public ScrollListener(stopBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is positive going down, so the offset grows going down and shrinks going back up.
        activity.scrollOffset += dy;
        // Steps of 10 pixels or less are ignored, so small jitter doesn't toggle the button.
        if (dy > 10 && activity.fabNewFile.isShown()) {
            activity.fabNewFile.hide();
        } else if (dy < -10 && !activity.fabNewFile.isShown()) {
            activity.fabNewFile.show();
        }
    }
}

package app.cleaner.core.pictures.similar;

import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.pictures.similarPicture.similarPictureBrowseActivity;

/**
 * Hides the floating button while the groups scroll down and shows it again when they scroll up.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final similarPictureBrowseActivity activity;

    public ScrollListener(similarPictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Moves of 10 pixels or less are ignored, so small jitter doesn't toggle the button.
        if (dy > 10 && activity.fab.isShown()) {
            activity.fab.hide();
        } else if (dy < -10 && !activity.fab.isShown() && !activity.groups.isEmpty()) {
            // The button shows only while groups remain, so scrolling does not bring it back after
            // SizeUpdateTask hid it for an empty list.
            activity.fab.show();
        }
    }
}

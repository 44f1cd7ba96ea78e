package app.cleaner.core.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elderex.cleaner.browse.pathPickActivity;

/**
 * Scrolling pathPickActivity's list: the first row in view is kept in position, which is stored
 * for the folder when another folder is opened.
 */
public final class FileListScrollListener extends RecyclerView.OnScrollListener {
    private final pathPickActivity activity;

    public FileListScrollListener(pathPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager, position stays as it was.
        if (layoutManager instanceof LinearLayoutManager) {
            // This is RecyclerView.NO_POSITION (-1) while no row is shown.
            activity.position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
    }
}

package app.cleaner.clean.stopbrowse;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;
import com.elderex.cleaner.R;

/**
 * The browser's toolbar: show only one kind of file (FilterThread's choices 0 to 6), reload the
 * folder, or switch between the list and the grid.
 */
public class TopMenuListener implements Toolbar.OnMenuItemClickListener {
    public final stopBrowseActivity activity;

    public TopMenuListener(stopBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.filter_all) {
            // Each choice starts its own thread; choice 0 takes the filter off.
            new FilterThread(activity, 0).start();
        } else if (id == R.id.filter_image) {
            new FilterThread(activity, 1).start();
        } else if (id == R.id.filter_video) {
            new FilterThread(activity, 2).start();
        } else if (id == R.id.filter_archive) {
            new FilterThread(activity, 3).start();
        } else if (id == R.id.filter_apk) {
            new FilterThread(activity, 4).start();
        } else if (id == R.id.filter_document) {
            new FilterThread(activity, 5).start();
        } else if (id == R.id.filter_audio) {
            new FilterThread(activity, 6).start();
        } else if (id == R.id.refresh) {
            activity.reloadCurrent();
        } else if (id == R.id.view_mode) {
            // A new adapter is set so every row is made again in the other layout.
            activity.viewMode = activity.viewMode == 1 ? 2 : 1;
            // viewMode 1 uses pathLayoutManager, 2 gridLayoutManager; any other value becomes 1 on
            // the next switch.
            activity.fileRecycler.setLayoutManager(activity.viewMode == 1 ? activity.pathLayoutManager : activity.gridLayoutManager);
            activity.fileRecycler.setAdapter(activity.fileAdapter);
        }
        return true;
    }
}

package app.cleaner.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import com.elderex.cleaner.browse.fileBrowseActivity;

import java.util.ArrayList;

/**
 * End of moving the selected rows of fileBrowseActivity: the moved rows leave every list of the
 * screen (so leaving the screen does not bring them back), and selection mode ends.
 */
public final class FileMoveDoneCallback implements FileOperator.ProgressCallback {
    private final fileBrowseActivity activity;
    private final ArrayList items;

    public FileMoveDoneCallback(fileBrowseActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onDone(String path) {
        // The rows are dropped from every list and not just the visible one, so the other lists do
        // not show files that have moved away.
        activity.files.removeAll(items);
        activity.backupFiles.removeAll(items);
        activity.recentFiles.removeAll(items);
        activity.exitSelectionMode();
        activity.adapter.notifyDataSetChanged();
        // The empty view is only ever shown here. Removal can only shrink the list, so it never
        // needs hiding.
        if (activity.files.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.INVISIBLE);
        }
        Snackbar.make(activity.fab, "移动文件成功", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void cancel() {
        Snackbar.make(activity.fab, "已取消移动", Snackbar.LENGTH_SHORT).show();
    }
}

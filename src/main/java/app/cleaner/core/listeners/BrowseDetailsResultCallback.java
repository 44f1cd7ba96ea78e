package app.cleaner.core.listeners;

import android.content.Intent;
import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.browse.fileBrowseActivity;

/**
 * Result of the details screen opened from fileBrowseActivity. A file deleted there (the
 * "delete" extra) leaves every list of the screen; otherwise the rows are drawn again.
 */
public final class BrowseDetailsResultCallback implements common.result.ResultCallback {
    private final fileBrowseActivity activity;
    private final FileItem item;

    public BrowseDetailsResultCallback(fileBrowseActivity activity, FileItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResult(Object resultCode, Object data) {
        // A null intent counts as nothing deleted; the rows are only redrawn.
        Intent intent = (Intent) data;
        if (intent != null && intent.getBooleanExtra("delete", false)) {
            // Removal goes by FileItem equality and is done in all three lists, so none of them
            // still holds the deleted file.
            activity.files.remove(item);
            activity.backupFiles.remove(item);
            activity.recentFiles.remove(item);
            // Only files decides the empty view; the other lists may still have rows.
            if (activity.files.isEmpty()) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.INVISIBLE);
            }
        }
        // Before the adapter exists there is nothing to redraw.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}

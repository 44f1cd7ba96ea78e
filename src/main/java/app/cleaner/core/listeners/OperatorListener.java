package app.cleaner.core.listeners;

import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import app.cleaner.listeners.FileOperator;

import com.elderex.cleaner.browse.fileBrowseActivity;

/**
 * FileOperator's reports to fileBrowseActivity, which uses its operator to move files and reads
 * no folder through it: a load redraws the list and its empty view.
 */
public final class OperatorListener implements FileOperator.LoadListener {
    private final fileBrowseActivity activity;

    public OperatorListener(fileBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        // Before the adapter exists there is no list to redraw.
        if (activity.adapter == null) {
            return;
        }
        activity.adapter.notifyDataSetChanged();
        // The empty view is set both ways on each load, so it also hides again once files has
        // rows.
        activity.emptyView.setVisibility(activity.files.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDirectoryReady(DocumentFile documentRoot) {
        // The screen shows a given list, not a folder, so it keeps no folder documents.
    }
}

package app.cleaner.core.listeners;

import android.content.Intent;

import app.cleaner.core.model.FileItem;
import app.cleaner.listeners.CopyCompleteCallback;

import com.elderex.cleaner.browse.folderBrowseActivity;

import java.util.ArrayList;

/**
 * The folder picked in pathPickActivity for "复制到此处" on the rows selected in
 * folderBrowseActivity: they are copied there together. An empty "path" means the picker was
 * left without a choice.
 */
public final class SelectionCopyCallback implements common.result.ResultCallback {
    private final folderBrowseActivity activity;
    private final ArrayList<FileItem> items;

    public SelectionCopyCallback(folderBrowseActivity activity, ArrayList<FileItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * resultCode is not looked at. Only the "path" extra of data decides.
     */
    @Override
    public void onResult(Object resultCode, Object data) {
        Intent intent = (Intent) data;
        String path = intent == null ? null : intent.getStringExtra("path");
        // With no intent or no path nothing is copied, and the selection stays as it was.
        if (path == null || path.isEmpty()) {
            return;
        }
        // items is the list collected when copy was chosen, not the selection at the time the
        // picker returns.
        activity.fileOperator.transferItems(activity, new CopyCompleteCallback(activity), items, path, activity.fab, true);
    }
}

/*
 * Receives the directory picked for moving several items at once. It hands them to the list
 * adapter's transferItems with a FileMoveDoneCallback. An empty "path" extra means no choice, and
 * nothing happens.
 */
package app.cleaner.listeners;

import android.content.Intent;

import app.cleaner.core.model.FileItem;

import com.google.android.material.snackbar.Snackbar;
import com.elderex.cleaner.browse.fileBrowseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 批量「移动到此处」的选择结果回调：拿到目标目录后移动文件
 */
public final class FileMoveCallback implements common.result.ResultCallback {

    public final fileBrowseActivity activity;
    public final ArrayList items;

    public FileMoveCallback(fileBrowseActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onResult(Object resultCode, Object data) {
        fileBrowseActivity activity = this.activity;
        Intent data_i = (Intent) data;
        String newPath = data_i.getStringExtra("path");
        if (!newPath.isEmpty()) {
            // Only the first item's parent is compared with the target, and an empty items list
            // would throw here. The raw ArrayList needs the cast to FileItem.
            if (newPath.equals(new File(((FileItem) items.get(0)).path).getParent())) {
                Snackbar.make(activity.fab, "请不要在相同目录下操作", Snackbar.LENGTH_SHORT).show();
            } else {
                // The last argument is false, as in the single-file move, while the single-file
                // copy passes true.
                activity.listAdapter.transferItems(activity, new FileMoveDoneCallback(activity, items), items, newPath, activity.fab, false);
            }
        }
    }
}

package app.cleaner.core.listeners;

import android.view.View;

import app.cleaner.core.model.FileItem;

import com.elderex.cleaner.browse.pathPickActivity;

/**
 * A folder row of pathPickActivity: the folder opens (under Android/data through its document),
 * and the list position in the current folder is kept for the way back.
 */
public final class FileItemClickListener implements View.OnClickListener {
    private final pathPickActivity.FileAdapter adapter;
    private final FileItem item;

    public FileItemClickListener(pathPickActivity.FileAdapter adapter, FileItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        pathPickActivity activity = (pathPickActivity) v.getContext();
        // position is the first visible row tracked by FileListScrollListener. It is stored under
        // the folder being left, before openPath changes currentPath.
        activity.scrollPositions.put(activity.currentPath, activity.position);
        if (item.documentFile != null) {
            // Kept by path so the crumb bar and the "新建" row can reach this folder's document.
            activity.folderCache.put(item.path, item.documentFile);
        }
        activity.openPath(item.path, item.documentFile);
    }
}

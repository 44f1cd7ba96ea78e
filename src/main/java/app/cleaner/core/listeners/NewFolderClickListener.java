package app.cleaner.core.listeners;

import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import app.cleaner.listeners.FileOperator;

import com.elderex.cleaner.browse.pathPickActivity;

/**
 * The "新建" row of pathPickActivity: a folder is made, by the name asked for, in the folder shown
 * (through its document under Android/data), and the folder is read again.
 */
public final class NewFolderClickListener implements View.OnClickListener {
    private final pathPickActivity.FileAdapter adapter;

    public NewFolderClickListener(pathPickActivity.FileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        pathPickActivity activity = (pathPickActivity) v.getContext();
        // One trailing slash is cut, e.g. "/a/b/" becomes "/a/b", so the document lookup and the
        // request use the form without it.
        String path = activity.currentPath.endsWith("/") ? activity.currentPath.substring(0, activity.currentPath.length() - 1) : activity.currentPath;
        // Outside Android/data no document is looked up, and the plain path is used.
        DocumentFile parent = FileOperator.isAndroidDataPath(path) ? activity.folderCache.get(path) : null;
        // Row 0 is the "新建" row itself; the others are the folders already there.
        String[] names = new String[Math.max(0, activity.files.size() - 1)];
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.files.get(i + 1).name;
        }
        // true: this screen only ever makes folders.
        FileOperator.createNewItem(activity, true, path, parent, names, new FileOperator.ResultCallback() {
            @Override
            public void onCreated(String createdPath, DocumentFile file) {
                // The new folder shows up once the current folder is read again.
                pathPickActivity.reloadCurrentPath(activity);
            }

            @Override
            public void cancel() {
                // Nothing was made, so the folder stays as it is.
            }
        });
    }
}

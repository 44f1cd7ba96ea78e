package app.cleaner.core.listeners;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.snackbar.Snackbar;

import app.cleaner.listeners.FileOperator;

import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.dialog.itemChosseBottomDialog;

/**
 * The choice in folderBrowseActivity's "新建" sheet: 0 a folder, 1 an empty file, asked for by
 * name in the current folder (through the folder's document under Android/data); the folder is
 * read again once it is made.
 */
public final class NewFileChoiceListener implements itemChosseBottomDialog.OnItemChosenListener {
    private final folderBrowseActivity activity;

    public NewFileChoiceListener(folderBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChosen(int pos, String itemTitle) {
        // Any position other than 0 makes a file.
        boolean isFolder = pos == 0;
        // One trailing slash is cut, e.g. "/a/b/" becomes "/a/b", so the document lookup and the
        // request use the form without it.
        String path = activity.currentPath.endsWith("/") ? activity.currentPath.substring(0, activity.currentPath.length() - 1) : activity.currentPath;
        // Outside Android/data no document is looked up, and the plain path is used.
        DocumentFile parent = FileOperator.isAndroidDataPath(path) ? activity.documentMap.get(path) : null;
        // The names of all rows shown go along with the request.
        String[] names = new String[activity.files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.files.get(i).name;
        }
        FileOperator.createNewItem(activity, isFolder, path, parent, names, new FileOperator.ResultCallback() {
            @Override
            public void onCreated(String createdPath, DocumentFile file) {
                Snackbar.make(activity.fab, isFolder ? "已新建文件夹" : "已新建文件", Snackbar.LENGTH_SHORT).show();
                // Reading the folder again brings the new item into the list.
                activity.refresh();
            }

            @Override
            public void cancel() {
                // Nothing was made, so the folder stays as it is.
            }
        });
    }
}

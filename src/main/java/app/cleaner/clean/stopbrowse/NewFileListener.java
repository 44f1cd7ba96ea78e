package app.cleaner.clean.stopbrowse;

import androidx.documentfile.provider.DocumentFile;

import app.cleaner.listeners.FileOperator;

import com.elderex.cleaner.clean.stopFile.stopBrowseActivity;
import com.elderex.cleaner.dialog.itemChosseBottomDialog;

/**
 * The "新建" choice: the first entry makes a folder, the second a file, in the folder shown; the
 * name is asked for, and the list reloads once it exists.
 */
public class NewFileListener implements itemChosseBottomDialog.OnItemChosenListener {
    public final stopBrowseActivity activity;

    public NewFileListener(stopBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChosen(int pos, String itemTitle) {
        String path = activity.currentPath;
        // Trailing slash dropped so the path matches the savedStates keys FolderListener stores
        // without one.
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // Inside Android/data the new entry is made through the folder's document.
        DocumentFile parent = FileOperator.isAndroidDataPath(path) ? activity.savedStates.get(path) : null;
        // These are the names in fileItems, which holds only the matching entries while a filter
        // is on.
        String[] names = new String[activity.fileItems.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.fileItems.get(i).name;
        }
        // Position 0 asks for a folder, any other for a file; the callback reloads the list.
        FileOperator.createNewItem(activity, pos == 0, path, parent, names, new ScanResultCallback(activity));
    }
}

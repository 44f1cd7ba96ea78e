package app.cleaner.core.listeners;

import com.elderex.cleaner.browse.folderBrowseActivity;
import com.elderex.cleaner.dialog.itemChosseBottomDialog;
import com.tencent.mmkv.MMKV;

/**
 * The order chosen in folderBrowseActivity's sort sheet: its position is stored as the
 * "sort_folder" setting (the one the folder loaders and pathPickActivity read) and the folder is
 * read again.
 */
public final class FolderSortCallback implements itemChosseBottomDialog.OnItemChosenListener {
    private final folderBrowseActivity activity;

    public FolderSortCallback(folderBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChosen(int pos, String itemTitle) {
        // The position itself is stored, so the sheet's entry order must match what the readers of
        // "sort_folder" expect.
        MMKV.defaultMMKV().encode("sort_folder", pos);
        // Reading the folder again applies the new order.
        activity.refresh();
    }
}

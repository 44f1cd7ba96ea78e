package app.cleaner.listeners;

import com.elderex.cleaner.browse.pathPickActivity;
import com.elderex.cleaner.dialog.itemChosseBottomDialog;
import com.tencent.mmkv.MMKV;

/**
 * The order chosen in pathPickActivity's sort sheet: its position is stored as the shared
 * "sort_folder" setting and the folder is read again in that order.
 */
public final class PathPickSortCallback implements itemChosseBottomDialog.OnItemChosenListener {
    private final pathPickActivity activity;

    public PathPickSortCallback(pathPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChosen(int pos, String itemTitle) {
        // The sheet's item order must match the cases DirectoryLoadThread reads: 0 default, 1
        // name, 2 app, 3 size, 4 time.
        MMKV.defaultMMKV().encode("sort_folder", pos);
        pathPickActivity.reloadCurrentPath(activity);
    }
}

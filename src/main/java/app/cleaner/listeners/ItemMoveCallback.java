package app.cleaner.listeners;

import com.google.android.material.snackbar.Snackbar;

import com.elderex.cleaner.browse.folderBrowseActivity;

/**
 * End of moving one folder row to the folder picked in pathPickActivity: the row has left this
 * folder, so the folder is read again.
 */
public final class ItemMoveCallback implements FileOperator.ProgressCallback {
    private final folderBrowseActivity.FileAdapter host;

    public ItemMoveCallback(folderBrowseActivity.FileAdapter host) {
        this.host = host;
    }

    @Override
    public void onDone(String path) {
        Snackbar.make(host.activity.fab, "移动文件成功", Snackbar.LENGTH_SHORT).show();
        // The folder is read again instead of removing one row, because the moved entry may also
        // have changed other rows.
        host.activity.refresh();
    }

    @Override
    public void cancel() {
        Snackbar.make(host.activity.fab, "已取消移动", Snackbar.LENGTH_SHORT).show();
    }
}

package app.cleaner.listeners;

import com.google.android.material.snackbar.Snackbar;

import com.elderex.cleaner.browse.folderBrowseActivity;

/** End of copying one folder row to the folder picked in pathPickActivity. */
public final class ItemCopyCallback implements FileOperator.ProgressCallback {
    private final folderBrowseActivity.FileAdapter host;

    public ItemCopyCallback(folderBrowseActivity.FileAdapter host) {
        this.host = host;
    }

    @Override
    public void onDone(String path) {
        // A copy leaves this folder unchanged, so unlike a move nothing is read again.
        Snackbar.make(host.activity.fab, "复制文件成功", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void cancel() {
        Snackbar.make(host.activity.fab, "已取消复制", Snackbar.LENGTH_SHORT).show();
    }
}
